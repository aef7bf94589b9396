/*
 * Button handler that closes its dialog on any button press and keeps a reference to the SQLite
 * database activity.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {

	final SQLiteDbActivity activity;
	
	DismissOnClickListener(final SQLiteDbActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

}
