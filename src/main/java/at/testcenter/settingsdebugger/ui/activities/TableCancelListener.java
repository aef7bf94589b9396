/*
 * Closes a dialog of the table activity when it is cancelled, as by the back key.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class TableCancelListener implements DialogInterface.OnCancelListener {
	final SQLiteTableLayoutTable activity;
	
	TableCancelListener(final SQLiteTableLayoutTable activity) {
		this.activity = activity;
	}
	
	public final void onCancel(final DialogInterface dialog) {
		dialog.dismiss();
	}

}
