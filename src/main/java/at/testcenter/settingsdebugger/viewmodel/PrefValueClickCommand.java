/*
 * Handles a tap on a preference row by opening an edit dialog for that row's value. The row is
 * looked up by position in the owner's filtered list and stored in selectedPref, and the OK
 * listeners later read it to write the new value back. Boolean settings get a single-choice list
 * of "true" and "false". Every other type gets a text field whose input type comes from
 * LineUtils.getInputType. Settings whose type name is "null" open nothing.
 */
package at.testcenter.settingsdebugger.viewmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import at.testcenter.settingsdebugger.SettingTags;
import at.testcenter.settingsdebugger.util.LineUtils;
import at.testcenter.settingsdebugger.lite.R;

import gueei.binding.Command;

final class PrefValueClickCommand extends Command {

	/**
	 * Set on each Invoke and read by the OK listeners, so only the target of the latest tap is
	 * held.
	 */
	PrefItemViewModel selectedPref;
	private int selectedIndex;
	final SharedPrefsViewModel owner;
	/**
	 * Display order of the boolean choices; the list rows and BoolValueOkListener both index into
	 * this array.
	 */
	final String[] boolOptions = new String[] { Boolean.TRUE.toString(),
			Boolean.FALSE.toString() };

	PrefValueClickCommand(final SharedPrefsViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void Invoke(final View source, final Object... args) {
		// args[1] must be the tapped row position as an Integer, and the view must belong to an
		// Activity so the dialogs can be built; otherwise the tap is ignored.
		if (args == null || args.length < 2 || !(source.getContext() instanceof Activity) || !(args[1] instanceof Integer)) {
			return;
		}

		int position = ((Integer) args[1]).intValue();

		// position indexes sharedPrefs, the filtered list, not allItems.
		selectedPref = owner.sharedPrefs.get(position);
		String typeName = selectedPref.entry.getTypeName();
		if ("null".equals(typeName)) { //$NON-NLS-1$
			return;
		}
		Activity activity = (Activity) source.getContext();
		if (typeName.equals(SettingTags.BOOLEAN_TYPE_NAME)) {
			// boolean values are picked from a list
			AlertDialog.Builder alert = new AlertDialog.Builder(activity);

			alert.setTitle(R.string.dialog_select_value_bool);
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			View view = layoutInflater.inflate(R.layout.alertdialog_title_listview, null);
			TextView textView = (TextView) view.findViewById(R.id.alertdialog_title_listview_title);
			textView.setText(selectedPref.entry.getName());
			// Row of the current value among the options, used to pre-check that row.
			selectedIndex = indexOfBoolOption(selectedPref.entry.getValue());
			final ListView listView = (ListView) view.findViewById(R.id.alertdialog_title_listview_list);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_single_choice, boolOptions);
			listView.setAdapter(adapter);
			listView.setItemChecked(selectedIndex, true);
			alert.setView(view);

			alert.setPositiveButton(R.string.ok, new BoolValueOkListener(this, listView));

			alert.setNegativeButton(R.string.cancel, new BoolValueCancelListener(this));

			alert.create().show();
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(activity);
			// edit value dialog
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			View view = layoutInflater.inflate(R.layout.alertdialog_title_edittext, null);
			TextView textView = (TextView) view.findViewById(R.id.alertdialog_title_edittext_title);
			textView.setText(selectedPref.entry.getName());
			final EditText editText = (EditText) view.findViewById(R.id.alertdialog_title_edittext_edittext);
			editText.setText(selectedPref.entry.getValue());
			editText.setInputType(LineUtils.getInputType(typeName));
			// Places the cursor after the existing text.
			editText.setSelection(selectedPref.entry.getValue().length());

			alert.setTitle(R.string.dialog_edit_value);
			alert.setNegativeButton(R.string.cancel, new EditValueCancelListener(this));

			alert.setPositiveButton(R.string.ok, new EditValueOkListener(this, editText));

			alert.setView(view);
			AlertDialog dialog = alert.create();
			// Asks for the soft keyboard to show as soon as the dialog opens.
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			dialog.show();
		}
	}

    /**
     * Linear search using exact, case-sensitive equals; returns -1 when value matches no option,
     * null included.
     */
    private int indexOfBoolOption(final String value) {
    	int res = -1;
    	for (int i = 0; i < boolOptions.length; i++) {
    		if (boolOptions[i].equals(value)) {
    			res = i;
    			break;
    		}
    	}
    	return res;
    }

}
