/*
 * Second step after a statement ran: passes the loaded schema to the database activity's schema
 * handler as the message object, or on failure posts an error and finishes the activity.
 */
package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.sqlite.ResultCallback;

final class ExecCallbackForwarder implements ResultCallback {
	final ExecCallback forwarder;
	
	ExecCallbackForwarder(final ExecCallback forwarder) {
		this.forwarder = forwarder;
	}
	
	public void onResult(final Object result) {
		// Posting the result through the handler means it is processed on that handler's thread,
		// not the one that delivered it.
		forwarder.activity.schemaHandler.sendMessage(
			forwarder.activity.schemaHandler.obtainMessage(-1, result)
		);
	}

	public void onFailure() {
		forwarder.activity.messageHandler.sendEmptyMessage(R.string.exec_while_open_db);
		forwarder.activity.finish();
	}
}
