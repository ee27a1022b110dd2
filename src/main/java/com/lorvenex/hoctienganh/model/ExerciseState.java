/*
 * Mutable holder of an exercise's page and lesson numbers, counters, score bounds, and media,
 * answer and explanation strings. Every string starts empty and every number starts at 0. Only
 * title has a setter, which refuses null; every other field is assigned directly with no check.
 */
package com.lorvenex.hoctienganh.model;

import kotlin.jvm.internal.Intrinsics;

public final class ExerciseState {
    public int pageNo;
    public int lessonId;
    public String title = "";
    public String description = "";
    public int questionCount;
    public int progress;
    public int step;
    public int attempts;
    public int maxScore;
    public int minScore;
    public String audio = "";
    public String image = "";
    public String answer = "";
    public String explanation = "";

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }
}
