package at.testcenter.settingsdebugger.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;

import java.util.List;

/**
 * Posts each entry in the files directory as message type 3. Unlike the database listing, no
 * suffix filter is applied.
 */
final class FilesLoadCallback implements at.testcenter.settingsdebugger.shell.OutputListener {
	/**
	 * 
	 * the task passed in the constructor
	 */
	final LoadAppDetailsTask task;

	/**
	 * 
	 * @param listTask
	 *            the task monitoring the file listing task callback
	 * @param view
	 *            the layout to show results in
	 */
	FilesLoadCallback(final LoadAppDetailsTask listTask, final ViewGroup view) {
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
		// pass it to the handler
		final Bundle bun = new Bundle();
		bun.putString("file_name_handler", line);
		// Files entries are flagged false, while database and shared prefs entries are flagged
		// true.
		bun.putBoolean("file_boolean_handler", false);

		final Message msg = task.messageHandler.obtainMessage(3, container);

		msg.setData(bun);

		task.messageHandler.sendMessage(msg);
	}

	@Override
	public void onFailure() {
		// A failure also counts as loaded. Otherwise the task's wait loop would never end.
		task.filesLoaded = true;
	}

	// called when the listing has been fully read in
	@Override
	public void onFinished(final List<String> lines) {
		task.filesLoaded = true;
	}

}
