/*
 * Positive button of an uninstall confirmation for AppInfoActivity; it acts only through the
 * activity's quickUninstall and finish.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

/**
 * dismiss dialog, uninstall the app and finish activity
 * 
 * 
 */
final class QuickUninstallConfirmListener
		implements android.content.DialogInterface.OnClickListener
{

	/**
	 * the calling activity
	 */
	final AppInfoActivity activity;

	/**
	 * dismiss dialog and finish activity
	 * 
	 * @param activity
	 *            the calling activity
	 */
	QuickUninstallConfirmListener(final AppInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * dismiss dialog and finish
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The dialog is dismissed first so it is not left attached to a finishing activity.
		// quickUninstall runs before finish.
		dialog.dismiss();
		activity.quickUninstall();
		// Runs only after quickUninstall has returned, so whatever quickUninstall starts begins
		// while the activity is still alive.
		activity.finish();
	}
}
