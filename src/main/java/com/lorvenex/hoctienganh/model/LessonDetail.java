/*
 * Mutable holder of a lesson's display texts plus paging numbers. Strings start empty and numbers
 * at 0. label, tag and summary are private and written only through their setters. The other
 * fields are public, so they can be set directly without the null checks that the setters apply.
 */
package com.lorvenex.hoctienganh.model;

import kotlin.jvm.internal.Intrinsics;

public final class LessonDetail {
    public String title = "";
    public String subtitle = "";
    private String label = "";
    public String hint = "";
    public int index;
    private String tag = "";
    private String summary = "";
    public String note = "";
    public int rank;
    public int length;
    /**
     * The paging numbers are plain ints with no range checks. Nothing here ties pageIndex to
     * pageCount or derives one from pageSize.
     */
    public int pageCount;
    public int pageIndex;
    public int pageSize;

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        Intrinsics.checkParameterIsNotNull(subtitle, "<set-?>");
        this.subtitle = subtitle;
    }

    public final void setLabel(String label) {
        Intrinsics.checkParameterIsNotNull(label, "<set-?>");
        this.label = label;
    }

    public final void setHint(String hint) {
        Intrinsics.checkParameterIsNotNull(hint, "<set-?>");
        this.hint = hint;
    }

    public final void setTag(String tag) {
        Intrinsics.checkParameterIsNotNull(tag, "<set-?>");
        this.tag = tag;
    }

    public final void setSummary(String summary) {
        Intrinsics.checkParameterIsNotNull(summary, "<set-?>");
        this.summary = summary;
    }

    public final void setNote(String note) {
        Intrinsics.checkParameterIsNotNull(note, "<set-?>");
        this.note = note;
    }
}
