/*
 * Positive button of a save confirmation for SharedPrefsActivity: with pro access it calls
 * saveChanges, otherwise it shows the pro dialog.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

import at.testcenter.settingsdebugger.util.ProAccessChecker;

final class SaveChangesConfirmListener implements DialogInterface.OnClickListener {

    final SharedPrefsActivity activity;

    SaveChangesConfirmListener(SharedPrefsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        // Only the pro version saves; otherwise the edit-only alert appears. The dialog closes
        // either way.
        if (ProAccessChecker.getInstance(activity.getApplicationContext()).hasProAccess()) {
            // Runs synchronously on the UI thread inside this click, before the dialog is
            // dismissed.
            activity.saveChanges();

        } else {
            SharedPrefsActivity.showProDialog(activity);
        }

        dialog.dismiss();
    }
}
