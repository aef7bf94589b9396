/*
 * Opens the table activity for a SELECT text that SqlInputOkListener has compiled and sends in
 * msg.obj, after setting keepOpen on the shared SqliteCommandUtil.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import at.testcenter.settingsdebugger.sqlite.SqliteCommandUtil;

final class RawQueryHandler extends Handler {

	final SQLiteDbActivity activity;
	
	RawQueryHandler(final SQLiteDbActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		SqliteCommandUtil.getInstance().setKeepOpen(true);

		final Intent intent = new Intent(activity.getApplicationContext(), SQLiteTableLayoutTable.class);
		// The query text travels to the table activity as the string extra rawQuery.
		intent.putExtra("rawQuery", msg.obj.toString());

		activity.startActivity(intent);
	}
}
