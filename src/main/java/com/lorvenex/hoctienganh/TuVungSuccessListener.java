package com.lorvenex.hoctienganh;

import com.google.android.gms.tasks.OnSuccessListener;

// Ignores the result of the anonymous sign-in.
final class TuVungSuccessListener<TResult> implements OnSuccessListener {
    /**
     * One shared instance is enough because the listener keeps no state.
     */
    public static final TuVungSuccessListener INSTANCE = new TuVungSuccessListener();

    @Override
    public final void onSuccess(Object result) {
    }
}
