/*
 * Two view helpers: one inflates a layout resource using the parent's context, the other sets a
 * view's background from a color resource id.
 */
package com.lorvenex.hoctienganh.view;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewExtensionsKt {
    public static final View inflateExt(ViewGroup parent, int layoutResId) {
        Intrinsics.checkParameterIsNotNull(parent, "$this$inflateExt");
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot false uses parent only for layout parameters. The caller or container must
        // add the returned view itself.
        return inflater.inflate(layoutResId, parent, false);
    }

    public static final void setBackgroundColorRes(View view, int intcolor) {
        Intrinsics.checkParameterIsNotNull(view, "$this$setBackgroundColorz");
        Context context = view.getContext();
        // ContextCompat.getColor turns the resource id into an ARGB value through the view's
        // context. intcolor must be a color resource id, not a raw color value.
        view.setBackgroundColor(ContextCompat.getColor(context, intcolor));

    }
}
