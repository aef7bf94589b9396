package at.testcenter.settingsdebugger.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;

import java.util.List;

/**
 * Posts each shared prefs entry to the task handler as message type 1 and marks the listing done
 * on finish or failure.
 */
final class SharedPrefsLoadCallback implements at.testcenter.settingsdebugger.shell.OutputListener {
	/**
	 * 
	 * the task passed in the constructor
	 */
	final LoadAppDetailsTask task;

	/**
	 * @param listTask
	 *            the task monitoring the shared prefs listing task callback
	 * @param view
	 *            the layout to show results in
	 */
	SharedPrefsLoadCallback(final LoadAppDetailsTask listTask, final ViewGroup view) {
		this.task = listTask;
		this.container = view;
	}

	/**
	 * 
	 * the container passed in the constructor
	 */
	private final ViewGroup container;

	@SuppressWarnings("boxing")
	@Override
	public void onLine(final String line) {
		// handle the line
		final Bundle bun = new Bundle();
		bun.putString("file_name_handler", line);
		bun.putBoolean("file_boolean_handler", true);
		// The container goes into obj, which FileListHandler requires before it will add a button.
		final Message msg = task.messageHandler.obtainMessage(1, container);

		msg.setData(bun);

		task.messageHandler.sendMessage(msg);
	}

	@Override
	public void onFailure() {
		// A failure also counts as loaded. Otherwise the task's wait loop would never end.
		task.sharedPrefsLoaded = true;
	}

	// called when the listing has been fully read in
	@Override
	public void onFinished(final List<String> lines) {
		task.sharedPrefsLoaded = true;
	}

}
