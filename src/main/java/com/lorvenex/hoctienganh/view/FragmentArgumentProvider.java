/*
 * Zero-argument function that returns the fragment's argument stored under key. It falls back to
 * defaultValue when the fragment has no arguments bundle or the key maps to null. It reads the
 * bundle afresh on every invoke and caches nothing itself.
 */
package com.lorvenex.hoctienganh.view;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.os.Bundle;

public final class FragmentArgumentProvider extends Lambda implements Function0  {
    final  android.support.v4.app.Fragment fragment;
    final  String key;
    final  Object defaultValue;

    public FragmentArgumentProvider( android.support.v4.app.Fragment fragment,  String key,  Object defaultValue) {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
        this.fragment = fragment;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object invoke() {
        // the fragment's arguments bundle
        Bundle arguments = this.fragment.getArguments();
        Object value;
        if (arguments != null) {
            value = arguments.get(this.key);
        } else {
            value = null;
        }

        // A key that is missing and a key stored with an explicit null both give defaultValue.
        if (value == null) {
            value = this.defaultValue;
        }

        return value;
    }
}
