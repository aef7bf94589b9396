/*
 * Shows the SQL text of a schema entry in a dialog, but only when ProAccessChecker reports pro
 * access. Without pro access it shows the checker's pro dialog instead, and only when the view's
 * context is an Activity. When there is no SQL text (null or empty), the dialog shows an error
 * title and a message that names the entry.
 */
package at.testcenter.settingsdebugger.viewmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import at.testcenter.settingsdebugger.util.ProAccessChecker;
import at.testcenter.settingsdebugger.lite.R;

import gueei.binding.Command;

final class ShowSqlCommand extends Command {

	final TableItemViewModel item;
	
	ShowSqlCommand(final TableItemViewModel item) {
		this.item = item;
	}
	
	@Override
	public final void Invoke(final View view, final Object... args) {

		Context context = view.getContext();
		ProAccessChecker checker = ProAccessChecker.getInstance(context);

		if (!checker.hasProAccess()) {
			if (context instanceof Activity) {
				Dialog dialog = ProAccessChecker.createProDialog((Activity) context);
				dialog.show();
			}
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setCancelable(true);
			alertDialogBuilder.setPositiveButton(R.string.ok, new ShowSqlDismissListener(this));
	    	// The SQL goes into a scrollable layout so that long statements fit, under a title
	    	// built from the db_sql_statement format string with the entry name filled in.
	    	if (item.tableInfo.getSql() != null && item.tableInfo.getSql().length() > 0) {
				alertDialogBuilder.setTitle(String.format(context.getString(R.string.db_sql_statement), item.tableInfo.getName()));
				LayoutInflater inflater = LayoutInflater.from(context);
				View dialogView = inflater.inflate(R.layout.alertdialog_scrollable_content, null);
				TextView text = (TextView) dialogView.findViewById(R.id.alertdialog_scrollable_content_txt);
				// The null check skips setting the text when the layout has no view with that id.
				if (text != null) {
					text.setText(item.tableInfo.getSql());
				}
				alertDialogBuilder.setView(dialogView);
			} else {
				alertDialogBuilder.setTitle(R.string.error_title);
				alertDialogBuilder.setMessage(String.format(context.getString(R.string.db_sql_no_statement), item.tableInfo.getName()));
			}
	    	AlertDialog dialog = alertDialogBuilder.create();
	    	dialog.show();
		}
		
	}

	
}
