/*
 * OK-button handler for the boolean value dialog: it writes the option text of the checked list
 * row into the selected preference, then closes the dialog.
 */
package at.testcenter.settingsdebugger.viewmodel;

import android.content.DialogInterface;
import android.widget.ListView;

final class BoolValueOkListener implements DialogInterface.OnClickListener {

	final PrefValueClickCommand owner;
	private final ListView listView;
	
	BoolValueOkListener(final PrefValueClickCommand owner, final ListView listView) {
		this.owner = owner;
		this.listView = listView;
	}
	
	final public void onClick(final DialogInterface dialog, final int whichButton) {
		// The row position indexes owner.boolOptions, the array behind the list adapter, so row 0
		// gives "true" and row 1 gives "false".
		int pos = listView.getCheckedItemPosition();
		String selectedValue = owner.boolOptions[pos];
		owner.selectedPref.prefValue.set(selectedValue);
		dialog.dismiss();
	}
}
