/*
 * OK button of FileOperationTask's error dialog; it only dismisses the dialog and leaves the
 * activity open.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class OperationOkListener implements DialogInterface.OnClickListener {

    final FileOperationTask task;

    OperationOkListener(FileOperationTask t) {
        this.task = t;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
