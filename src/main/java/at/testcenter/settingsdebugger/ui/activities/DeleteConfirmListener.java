/*
 * Delete confirmation button: it closes the dialog, then starts a background FileOperationTask
 * that deletes the preferences file.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final SharedPrefsActivity activity;

    DeleteConfirmListener(SharedPrefsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        dialog.dismiss();

        // 2: delete the file
        new FileOperationTask(activity, 2).execute();
    }
}
