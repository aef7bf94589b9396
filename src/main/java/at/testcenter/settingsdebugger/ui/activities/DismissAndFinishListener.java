package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

/**
 * dismiss dialog and finish activity
 * 
 * 
 */
final class DismissAndFinishListener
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
	DismissAndFinishListener(final AppInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * dismiss dialog and finish
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The dialog is dismissed first so it is not left attached to a finishing activity.
		// cleanUp runs before finish.
		dialog.dismiss();
		activity.quickUninstall();
		activity.finish();
	}
}
