/*
 * Button handler for a dialog of the row editing activity that closes the dialog on any button
 * press.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class EditRowDismissListener implements DialogInterface.OnClickListener {
	final SQLiteTableEditRowActivity activity;
	
	EditRowDismissListener(final SQLiteTableEditRowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

}
