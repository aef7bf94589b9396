/*
 * Closes a dialog when it is cancelled, as by the back key, and keeps the SQLite database activity
 * it was made for.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {

	final SQLiteDbActivity activity;
	
	DismissOnCancelListener(final SQLiteDbActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		dialog.dismiss();
	}

}
