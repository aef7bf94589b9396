/*
 * Set by DeleteDbTask as the cancel listener of the error dialog it shows when deletion fails.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

/**
 * Only closes the error dialog. The activity stays open.
 */
final class DeleteDbCancelListener implements DialogInterface.OnCancelListener {
	final DeleteDbTask task;
	
	DeleteDbCancelListener(final DeleteDbTask task) {
		this.task = task;
	}
	
	public final void onCancel(final DialogInterface dialog) {
		dialog.dismiss();
	}
}
