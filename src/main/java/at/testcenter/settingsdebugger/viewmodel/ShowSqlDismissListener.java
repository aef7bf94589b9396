/*
 * OK-button handler for the SQL dialog; it only closes the dialog.
 */
package at.testcenter.settingsdebugger.viewmodel;

import android.content.DialogInterface;

final class ShowSqlDismissListener implements DialogInterface.OnClickListener {

	final ShowSqlCommand owner;
	
	ShowSqlDismissListener(final ShowSqlCommand owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.dismiss();
	}
}
