package com.lorvenex.hoctienganh.model;

/**
 * Plain holder with no checks. attempts starts empty and every number starts at 0.
 */
public final class Summary {
    public String attempts = "";
    public int title;
    public int score;
    public int level;
    public int time;
    public int stars;
}
