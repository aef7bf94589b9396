/*
 * Cancel-button handler for the boolean value dialog: it closes the dialog and leaves the
 * preference value unchanged.
 */
package at.testcenter.settingsdebugger.viewmodel;

import android.content.DialogInterface;

final class BoolValueCancelListener implements DialogInterface.OnClickListener {

	final PrefValueClickCommand owner;
	
	BoolValueCancelListener(final PrefValueClickCommand owner) {
		this.owner = owner;
	}
	
	final public void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.dismiss();
	}
}
