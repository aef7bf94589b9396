/*
 * Button handler for a dialog of the SQLite database activity that closes the dialog, whichever
 * button was pressed.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class ConfirmDismissListener implements DialogInterface.OnClickListener {

	final SQLiteDbActivity activity;

	ConfirmDismissListener(final SQLiteDbActivity activity) {
		this.activity = activity;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
