/*
 * Mutable holder of progress data: seven text fields and four numbers (level, score, streak,
 * total). The texts start empty and the numbers at 0. Each text has a setter that rejects null.
 * The public fields can still be assigned directly, and nothing checks or relates the numbers.
 */
package com.lorvenex.hoctienganh.model;

import kotlin.jvm.internal.Intrinsics;

public final class LessonProgress {
    public String title = "";
    public String subtitle = "";
    /**
     * level, score, streak and total have no setters and no bounds; negative or inconsistent
     * values are stored as given.
     */
    public int level;
    public String hint = "";
    public int score;
    public int streak;
    public String note = "";
    public String detail = "";
    public int total;
    public String extra = "";
    public String footer = "";

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        Intrinsics.checkParameterIsNotNull(subtitle, "<set-?>");
        this.subtitle = subtitle;
    }

    public final void setHint(String hint) {
        Intrinsics.checkParameterIsNotNull(hint, "<set-?>");
        this.hint = hint;
    }

    public final void setNote(String note) {
        Intrinsics.checkParameterIsNotNull(note, "<set-?>");
        this.note = note;
    }

    public final void setDetail(String detail) {
        Intrinsics.checkParameterIsNotNull(detail, "<set-?>");
        this.detail = detail;
    }

    public final void setExtra(String extra) {
        Intrinsics.checkParameterIsNotNull(extra, "<set-?>");
        this.extra = extra;
    }

    public final void setFooter(String footer) {
        Intrinsics.checkParameterIsNotNull(footer, "<set-?>");
        this.footer = footer;
    }
}
