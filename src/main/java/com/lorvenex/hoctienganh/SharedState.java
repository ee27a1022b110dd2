/*
 * Holds one mutable, process-wide static index that starts at zero.
 */
package com.lorvenex.hoctienganh;

public final class SharedState {
    public static int currentIndex = 0;
}
