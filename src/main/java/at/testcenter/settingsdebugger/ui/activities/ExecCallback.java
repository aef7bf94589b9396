/*
 * Runs after a SQL statement from the database activity: success starts a schema reload answered
 * by ExecCallbackForwarder, failure posts an error message and finishes the activity.
 */
package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.sqlite.ResultCallback;
import at.testcenter.settingsdebugger.sqlite.SqliteCommandUtil;

final class ExecCallback implements ResultCallback {

	final SQLiteDbActivity activity;
	
	ExecCallback(final SQLiteDbActivity activity) {
		this.activity = activity;
	}
	
	public void onResult(final Object result) {
		SqliteCommandUtil.getInstance().loadSchema(new ExecCallbackForwarder(this));
	}

	public void onFailure() {
		activity.messageHandler.sendEmptyMessage(R.string.exec_while_open_db);
		activity.finish();
	}

}
