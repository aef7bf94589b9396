package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

/**
 * dismiss dialog only
 * 
 * 
 */
final class DismissListener
		implements android.content.DialogInterface.OnClickListener
{

	/**
	 * the calling activity
	 */
	final AppInfoActivity activity;

	/**
	 * dismiss dialog only
	 * 
	 * @param activity
	 *            the calling activity
	 */
	DismissListener(final AppInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * dismiss dialog
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Closes the dialog and nothing else. The activity keeps running, unlike with
		// QuickUninstallConfirmListener.
		dialog.dismiss();
	}
}
