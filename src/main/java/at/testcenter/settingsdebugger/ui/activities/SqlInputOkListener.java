/*
 * Handles the OK button of the SQL input dialog: the trimmed text is stored as the activity's last
 * query and routed by how its lower-cased text starts.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;
import android.widget.EditText;

import at.testcenter.settingsdebugger.sqlite.SqliteCommandUtil;

final class SqlInputOkListener implements DialogInterface.OnClickListener {
	final SQLiteDbActivity activity;
	private final EditText queryInput;
	
	SqlInputOkListener(final SQLiteDbActivity activity, final EditText queryInput) {
		this.activity = activity;
		this.queryInput = queryInput;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		activity.lastQuery = queryInput.getText().toString().trim();

		if (activity.lastQuery.length() > 0) {
			if (activity.lastQuery.toLowerCase().startsWith(".pragma")) {
				activity.runOnUiThread(new NotSupportedDialogRunnable(this));
			} else {
				if (activity.lastQuery.toLowerCase().startsWith("select")) {
					try {
						// validate the statement before opening the result table
						SqliteCommandUtil.getInstance().compileStatement(activity.lastQuery);
						activity.rawQueryHandler.sendMessage(
								activity.rawQueryHandler.obtainMessage(-1, activity.lastQuery)
								);
					} catch (final Exception e) {
						// Any exception from compiling, for example for "select * frm t", shows
						// the query error instead of opening the table.
						activity.showQueryError();
					}
				} else {
					// Every other non-empty text, such as an insert, is executed directly.
					activity.execSql(activity.lastQuery);
				}
			}
		}
	}

}
