package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

/**
 * handler for dismiss button
 */
final class ErrorDialogDismissListener
		implements android.content.DialogInterface.OnClickListener
{

	/**
	 * the task passed in the constructor
	 */

	final LoadAppDetailsTask task;

	/**
	 * initialise the handler
	 * 
	 * @param task
	 *            the task showing the dialog
	 */
	ErrorDialogDismissListener(final LoadAppDetailsTask task) {
		// Clicking only closes the dialog. The activity stays open even though root or busybox was
		// unavailable.
		this.task = task;
	}

	/**
	 * called when button clicked
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// dismiss the dialog
		dialog.dismiss();
	}

}
