package com.lorvenex.hoctienganh;

import android.content.DialogInterface;

// The tip dialog's button only closes the dialog.
final class TuVungDismissListener implements DialogInterface.OnClickListener {
    /**
     * One shared instance is enough because the listener keeps no state.
     */
    public static final TuVungDismissListener INSTANCE = new TuVungDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
