/*
 * Click handler that dismisses the dialog it was built with; VideoActivity attaches it to the
 * script dialog's close button.
 */
package com.lorvenex.hoctienganh;

import android.support.v7.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    DialogDismissListener(VideoActivity activity, AlertDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View it) {
        this.dialog.dismiss();
    }

    final VideoActivity activity;

    final AlertDialog dialog;
}
