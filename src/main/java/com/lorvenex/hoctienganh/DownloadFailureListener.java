/*
 * Shared no-op failure callback for the lesson mp3 download; a failed download shows only when
 * playback finds no file.
 */
package com.lorvenex.hoctienganh;

import com.google.android.gms.tasks.OnFailureListener;

final class DownloadFailureListener implements OnFailureListener {
    public static final DownloadFailureListener INSTANCE = new DownloadFailureListener();

    DownloadFailureListener() {
    }

    @Override
    public final void onFailure(Exception exp) {
    }
}
