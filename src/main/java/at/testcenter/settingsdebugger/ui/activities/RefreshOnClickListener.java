/*
 * Button handler that closes its dialog and then refreshes the SQLite database activity.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class RefreshOnClickListener implements DialogInterface.OnClickListener {

	final SQLiteDbActivity activity;
	
	RefreshOnClickListener(final SQLiteDbActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The dialog is dismissed before the refresh starts.
		dialog.dismiss();
		activity.refresh();
	}

}
