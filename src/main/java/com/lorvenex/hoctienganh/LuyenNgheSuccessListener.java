package com.lorvenex.hoctienganh;

import com.google.android.gms.tasks.OnSuccessListener;

// Ignores the result of the anonymous sign-in.
final class LuyenNgheSuccessListener<TResult> implements OnSuccessListener {
    /**
     * One shared instance is enough because the listener keeps no state.
     */
    public static final LuyenNgheSuccessListener INSTANCE = new LuyenNgheSuccessListener();

    @Override
    public final void onSuccess(Object result) {
    }
}
