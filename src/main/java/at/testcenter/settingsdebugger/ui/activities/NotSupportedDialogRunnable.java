/*
 * Builds and shows, on the UI thread where SqlInputOkListener posts it, an alert saying the SQLite
 * command is not supported; its single OK button only dismisses it.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.app.AlertDialog;

import at.testcenter.settingsdebugger.lite.R;

final class NotSupportedDialogRunnable implements Runnable {

	final SqlInputOkListener owner;
	
	NotSupportedDialogRunnable(final SqlInputOkListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		final AlertDialog.Builder alert = new AlertDialog.Builder(owner.activity);

		alert.setTitle(
				R.string.not_supported_header);
		alert.setMessage(
				R.string.not_supported_sqlite_command);

		alert.setPositiveButton(R.string.ok,
				new NotSupportedOkListener(this));

		alert.create().show();

	}

}
