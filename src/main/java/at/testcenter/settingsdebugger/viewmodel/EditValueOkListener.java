/*
 * OK-button handler for the free-text value dialog: it copies the edited text into the value
 * observable of the selected preference, then closes the dialog.
 */
package at.testcenter.settingsdebugger.viewmodel;

import android.content.DialogInterface;
import android.widget.EditText;

final class EditValueOkListener implements DialogInterface.OnClickListener {

	final PrefValueClickCommand owner;
	private final EditText editText;
	
	EditValueOkListener(final PrefValueClickCommand owner, final EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}
	
	final public void onClick(final DialogInterface dialog, final int whichButton) {
		String newValue = editText.getText().toString();
		owner.selectedPref.prefValue.set(newValue);
		dialog.dismiss();
	}
}
