/*
 * Button handler for a dialog of the table activity that closes the dialog on any button press.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class TableDismissListener implements DialogInterface.OnClickListener {
	final SQLiteTableLayoutTable table;
	
	TableDismissListener(final SQLiteTableLayoutTable table) {
		this.table = table;
	}
	
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

}
