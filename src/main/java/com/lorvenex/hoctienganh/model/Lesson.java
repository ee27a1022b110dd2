/*
 * Mutable holder for a lesson's title, subtitle, description, author and index. Each setter throws
 * on null, but the fields are public, so direct assignment bypasses that check and can leave a
 * null behind.
 */
package com.lorvenex.hoctienganh.model;

import kotlin.jvm.internal.Intrinsics;

public final class Lesson {
    public String title = "";
    public String subtitle = "";
    public String description = "";
    public String author = "";
    /**
     * index has no setter and stays 0 until assigned directly.
     */
    public int index;

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        Intrinsics.checkParameterIsNotNull(subtitle, "<set-?>");
        this.subtitle = subtitle;
    }

    public final void setDescription(String description) {
        Intrinsics.checkParameterIsNotNull(description, "<set-?>");
        this.description = description;
    }

    public final void setAuthor(String author) {
        Intrinsics.checkParameterIsNotNull(author, "<set-?>");
        this.author = author;
    }
}
