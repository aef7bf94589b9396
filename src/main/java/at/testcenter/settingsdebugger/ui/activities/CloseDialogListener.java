/*
 * Button handler for dialogs on the app info screen; closing the dialog is its whole effect.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {

    final AppInfoActivity activity;

    CloseDialogListener(final AppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
