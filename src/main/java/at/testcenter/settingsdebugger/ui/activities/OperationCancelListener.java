/*
 * Handles cancelling FileOperationTask's error dialog, for example with the back button, by
 * dismissing it.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class OperationCancelListener implements DialogInterface.OnCancelListener {

    final FileOperationTask task;

    OperationCancelListener(FileOperationTask t) {
        this.task = t;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
    }
}
