/*
 * Shared no-op success callback that LuyenNghe_Activity passes to anonymous Firebase sign-in; it
 * ignores the result.
 */
package com.lorvenex.hoctienganh;

import com.google.android.gms.tasks.OnSuccessListener;

final class AuthSuccessListener<TResult> implements OnSuccessListener {
    public static final AuthSuccessListener INSTANCE = new AuthSuccessListener();

    AuthSuccessListener() {
    }

    @Override
    public final void onSuccess(Object result) {
    }
}
