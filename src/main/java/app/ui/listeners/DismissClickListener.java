/*
 * Click handler that only dismisses the dialog it was given, suited to a cancel or close button.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
