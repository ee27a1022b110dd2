/*
 * Builds a Kotlin Lazy that, on first access, reads one extra from the intent held by the
 * activity. It falls back to a default when the extra is absent or null. LazyKt.lazy caches that
 * first result, so a later setIntent or change to the extras is not seen.
 */
package com.lorvenex.hoctienganh.view;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public final class FragmentArgumentsKt {
    /**
     * activity and key must be non-null; defaultValue may be null, in which case the Lazy can
     * yield null.
     */
    public static final <T> Lazy<T> argument(final FragmentActivity activity, final String key, final T defaultValue) {
        Intrinsics.checkParameterIsNotNull(activity, "$this$argument");
        Intrinsics.checkParameterIsNotNull(key, "key");
        // reads the intent extra on first access, falling back to the default value
        final class ExtraProvider extends Lambda<T> implements Function0<T> {
            ExtraProvider() {
                super(0);
            }

            @Override
            public final T invoke() {
                Intent intent = activity.getIntent();
                // Throws if the activity has no intent at the moment the value is first read.
                Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
                Bundle extras = intent.getExtras();
                // An intent with no extras bundle at all also gives defaultValue.
                if (extras == null) {
                    return defaultValue;
                }

                Object value = extras.get(key);
                // The cast is unchecked because of erasure. An extra of another type is not caught
                // here; it fails only where the caller uses it as T.
                return value == null ? defaultValue : (T) value;
            }
        }
        return LazyKt.lazy(new ExtraProvider());
    }
}
