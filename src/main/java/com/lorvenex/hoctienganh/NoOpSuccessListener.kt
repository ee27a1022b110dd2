package com.lorvenex.hoctienganh

import com.google.android.gms.d.g

internal class NoOpSuccessListener<TResult> : g<TResult> {

    /**
     * Ignores the result and keeps no state.
     */
    override fun a(result: TResult) {}

    companion object {

        /**
         * Stateless, so one shared instance can be reused.
         */
        val instance = NoOpSuccessListener<Any>()
    }
}
