/*
 * Shared no-op success callback for the lesson mp3 download; the play buttons find the finished
 * file by checking that it exists.
 */
package com.lorvenex.hoctienganh;

import com.google.android.gms.tasks.OnSuccessListener;

final class DownloadSuccessListener<TResult> implements OnSuccessListener {
    public static final DownloadSuccessListener INSTANCE = new DownloadSuccessListener();

    DownloadSuccessListener() {
    }

    @Override
    public final void onSuccess(Object result) {
    }
}
