/*
 * Shared static tallies of answers shown and right answers, both starting at zero.
 */
package com.lorvenex.hoctienganh;

public final class Counters {

    public static int answersShown = 0;

    public static int rightAnswers = 0;
}
