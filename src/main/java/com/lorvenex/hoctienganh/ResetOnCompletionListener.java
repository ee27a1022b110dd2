/*
 * One shared completion listener that resets a finished MediaPlayer to idle, so a player holds no
 * playback state once its sound ends.
 */
package com.lorvenex.hoctienganh;

import android.media.MediaPlayer;

final class ResetOnCompletionListener implements MediaPlayer.OnCompletionListener {
    public static final ResetOnCompletionListener INSTANCE;

    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
    }

    static {
        ResetOnCompletionListener instance = new ResetOnCompletionListener();
        INSTANCE = instance;
    }
}
