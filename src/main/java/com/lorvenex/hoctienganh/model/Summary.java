package com.lorvenex.hoctienganh.model;

/**
 * Plain holder with no checks. title starts empty and every number starts at 0.
 */
public final class Summary {
    public int attempts;
    public String title = "";
    public int score;
    public int level;
    public int time;
    public int stars;
}
