package at.testcenter.settingsdebugger.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;

import at.testcenter.settingsdebugger.FileSuffixes;

import java.util.List;

/**
 * Posts each database listing entry to the task handler as message type 2 with the container as
 * obj.
 */
final class DbLoadCallback implements at.testcenter.settingsdebugger.shell.OutputListener {
	/**
	 * 
	 * the task passed in the constructor
	 */
	final LoadAppDetailsTask task;

	/**
	 * 
	 * @param listTask
	 *            the task monitoring the db listing task callback
	 * @param view
	 *            the layout to show results in
	 */
	DbLoadCallback(final LoadAppDetailsTask listTask, final ViewGroup view) {
		this.task = listTask;
		this.container = view;
	}

	/**
	 * the container passed in the constructor
	 */
	private final ViewGroup container;

	@SuppressWarnings("boxing")
	@Override
	public void onLine(final String line) {
		// Entries ending in any suffix from FileSuffixes are skipped, so no button is made for
		// them.
		for (final String suffix : FileSuffixes.suffixes) {
			if (line.endsWith(suffix)) {
				return;
			}
		}

		// handle the line
		// pass it to the handler
		final Bundle bun = new Bundle();
		bun.putString("file_name_handler", line);
		bun.putBoolean("file_boolean_handler", true);
		final Message msg = task.messageHandler.obtainMessage(2, container);

		msg.setData(bun);

		task.messageHandler.sendMessage(msg);
	}

	@Override
	public void onFailure() {
		// A failure also counts as loaded. Otherwise the task's wait loop would never end.
		task.dbLoaded = true;
	}

	// called when the listing has been fully read in
	@Override
	public void onFinished(final List<String> lines) {
		task.dbLoaded = true;
	}
}
