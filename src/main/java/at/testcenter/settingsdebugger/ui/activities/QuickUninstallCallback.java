/*
 * Reads the shell output of a quick uninstall and posts the outcome to the app info activity's
 * message handler as a string resource id.
 */
package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.shell.OutputListener;

import java.util.List;

final class QuickUninstallCallback implements OutputListener {
	
	final AppInfoActivity activity;
	
	QuickUninstallCallback(final AppInfoActivity activity) {
		this.activity = activity;
	}
	
	public void onFinished(final List<String> lines) {
		for (final String line : lines) {
			// Case is ignored, so "Success" matches; the first matching line sends the success
			// message and ends the scan, so it is sent once at most.
			if (line.toLowerCase().contains("success")) {
				activity.messageHandler.sendEmptyMessage(R.string.quick_uninstall_success);
				return;
			}
		}
		activity.messageHandler.sendEmptyMessage(R.string.quick_uninstall_exception);
	}

	public void onFailure() {
		activity.messageHandler.sendEmptyMessage(R.string.quick_uninstall_exception);
	}

	public void onLine(final String line) {
		// single output lines are not evaluated
	}

}
