/*
 * Positive button of the dialog DeleteDbTask shows when removal fails; DeleteDbCancelListener
 * handles cancelling that same dialog.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

/**
 * Only closes the error dialog. The activity stays open.
 */
final class DeleteDbOkListener implements DialogInterface.OnClickListener {
	final DeleteDbTask task;
	
	DeleteDbOkListener(final DeleteDbTask task) {
		this.task = task;
	}
	
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
