package at.testcenter.settingsdebugger.ui.activities;

import android.os.Handler;
import android.os.Message;

import at.testcenter.settingsdebugger.sqlite.DbSchema;

final class ContentHandler extends Handler {

	final SQLiteDbActivity activity;

	ContentHandler(final SQLiteDbActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// Messages whose obj is not a DbSchema, including null, are ignored.
		if (msg.obj instanceof DbSchema) {
			// The schema replaces the list, so a reload that delivers it twice (two refreshes
			// in a row share the cached schema) shows no entry twice.
			activity.tableAdapter.reset();
			activity.tableAdapter.addContent(
					((DbSchema) msg.obj).getTables());
		}
	}

}
