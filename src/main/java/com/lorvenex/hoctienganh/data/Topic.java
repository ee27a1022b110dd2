/*
 * Holds a topic's title, an image resource id and a group number, and compares and hashes by all
 * three. title and group are final, but imageRes can be reassigned, which changes equality and
 * hash for an instance already in a collection.
 */
package com.lorvenex.hoctienganh.data;

import kotlin.jvm.internal.Intrinsics;

public final class Topic {
    public final String title;
    public int imageRes;
    public final int group;

    /**
     * Throws if title is null. The nhom argument is stored as group.
     */
    public Topic(String title, int imageRes, int nhom) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.title = title;
        this.imageRes = imageRes;
        this.group = nhom;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Topic) {
                Topic other = (Topic) obj;
                if (Intrinsics.areEqual(this.title, other.title) &&
                        this.imageRes == other.imageRes &&
                        this.group == other.group) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        String title = this.title;
        int result = 0;
        if (title != null) {
            result = title.hashCode();
        }

        // For title hash h, imageRes i and group g the result is (h*31+i)*31+g. For example, h=1,
        // i=2, g=3 gives (31+2)*31+3 = 1026.
        return (result * 31 + Integer.valueOf(this.imageRes).hashCode()) * 31 + Integer.valueOf(this.group).hashCode();
    }

    @Override
    public final String toString() {
        return "Topic(title=" + this.title + ", imageRes=" + this.imageRes + ", nhom=" + this.group + ")";
    }
}
