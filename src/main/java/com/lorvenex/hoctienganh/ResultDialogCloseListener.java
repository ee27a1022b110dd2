/*
 * Shared no-op handler for the result dialog's Cancel button; AlertDialog dismisses itself on the
 * click, so the handler does nothing.
 */
package com.lorvenex.hoctienganh;

import android.content.DialogInterface;

final class ResultDialogCloseListener implements DialogInterface.OnClickListener {
    public static final ResultDialogCloseListener INSTANCE = new ResultDialogCloseListener();

    ResultDialogCloseListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
