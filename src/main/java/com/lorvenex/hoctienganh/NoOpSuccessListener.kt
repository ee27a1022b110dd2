/*
 * A Play services task success listener whose callback ignores every result.
 */
package com.lorvenex.hoctienganh

import com.google.android.gms.tasks.OnSuccessListener

internal class NoOpSuccessListener<TResult> : OnSuccessListener<TResult> {

    override fun onSuccess(result: TResult) {}

    companion object {

        /**
         * Single shared listener, typed for Any.
         */
        val instance = NoOpSuccessListener<Any>()
    }
}
