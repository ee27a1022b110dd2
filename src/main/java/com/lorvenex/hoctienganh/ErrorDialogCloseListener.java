/*
 * Shared no-op handler for the play-error dialog's button; AlertDialog dismisses itself on the
 * click, so nothing more is needed.
 */
package com.lorvenex.hoctienganh;

import android.content.DialogInterface;

final class ErrorDialogCloseListener implements DialogInterface.OnClickListener {
    public static final ErrorDialogCloseListener INSTANCE = new ErrorDialogCloseListener();

    ErrorDialogCloseListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
