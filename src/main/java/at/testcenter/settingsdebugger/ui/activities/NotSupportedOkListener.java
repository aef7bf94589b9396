/*
 * OK button handler of the not-supported alert; it closes the dialog and does nothing else.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class NotSupportedOkListener implements DialogInterface.OnClickListener {

	final NotSupportedDialogRunnable owner;
	
	NotSupportedOkListener(final NotSupportedDialogRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

}
