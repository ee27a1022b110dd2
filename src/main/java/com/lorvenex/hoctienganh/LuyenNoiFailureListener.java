/*
 * A single shared handler, passed to each audio download, that does nothing when a download fails.
 */
package com.lorvenex.hoctienganh;

import com.google.android.gms.tasks.OnFailureListener;

// Ignores failed audio downloads.
final class LuyenNoiFailureListener implements OnFailureListener {
    public static final LuyenNoiFailureListener INSTANCE = new LuyenNoiFailureListener();

    @Override
    public final void onFailure(Exception exception) {
    }
}
