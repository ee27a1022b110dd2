/*
 * Mutable holder for an answer text, a comment and two counts. The strings start empty and the
 * counts start at 0; only answerText and total have getters.
 */
package com.lorvenex.hoctienganh.model;

public final class Attempt {
    public String answerText = "";
    public String comment = "";
    public int correct;
    public int total;

    public final String getAnswerText() {
        return this.answerText;
    }

    public final int getTotal() {
        return this.total;
    }
}
