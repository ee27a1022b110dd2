/*
 * Declares two package-visible static int fields shared across the package; both start at zero.
 */
package com.lorvenex.hoctienganh.adapter;

public final class PlaybackState {
    static int busy;
    static int launchCount;
}
