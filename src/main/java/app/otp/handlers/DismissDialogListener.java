/*
 * Click listener that dismisses the dialog it was built with, whichever view was clicked.
 */
package app.otp.handlers;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
