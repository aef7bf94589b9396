package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

/**
 * Only closes the error dialog. The activity stays open.
 */
final class ClearDataCancelListener implements DialogInterface.OnCancelListener {
	final ClearDataTask task;
	
	ClearDataCancelListener(final ClearDataTask task) {
		this.task = task;
	}
	
	public final void onCancel(final DialogInterface dialog) {
		dialog.dismiss();
	}
}
