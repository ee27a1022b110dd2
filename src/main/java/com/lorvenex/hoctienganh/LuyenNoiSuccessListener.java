package com.lorvenex.hoctienganh;

import com.google.android.gms.tasks.OnSuccessListener;

// Ignores the result of a finished audio download.
final class LuyenNoiSuccessListener<TResult> implements OnSuccessListener {
    /**
     * One shared instance is enough because the listener keeps no state.
     */
    public static final LuyenNoiSuccessListener INSTANCE = new LuyenNoiSuccessListener();

    @Override
    public final void onSuccess(Object result) {
    }
}
