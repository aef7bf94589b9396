/*
 * Confirm button of the clear-data dialog: it starts the clearing task on the activity, then
 * dismisses the dialog.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class ClearDataConfirmListener implements DialogInterface.OnClickListener {

    final AppInfoActivity activity;

    ClearDataConfirmListener(final AppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        activity.startClearDataTask();

        dialog.dismiss();
    }
}
