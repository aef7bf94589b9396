package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.shell.OutputListener;

import java.util.List;

/**
 * callback from action e.g. killing process
 */
final class ActionResultCallback implements OutputListener {
	/**
	 * Activity passed in constructor
	 */
	final AppInfoActivity activity;

	/**
	 * Callback passed in constructor
	 */
	private final StatusListener statusListener;

	// called from line being read in
	/**
	 * not used
	 */
	@Override
	public final void onLine(final String line) {
	}

	/**
	 * called if there was an issue inputting the status
	 */
	@Override
	public final void onFailure() {
		// Status 2 reports that the action's output could not be read.
		if (statusListener != null) {
			statusListener.onResult(2);
		}

	}

	// called when the output has been fully read in
	/**
	 * called when the action is complete
	 * 
	 * @param lines
	 *            not used
	 */
	@SuppressWarnings("boxing")
	@Override
	public final void onFinished(final List<String> lines) {

		// The output itself is ignored. Reading it to the end counts as success, which is status
		// 1.
		if (statusListener != null) {
			statusListener.onResult(1);
		}

	}

	/**
	 * create the callback
	 * 
	 * @param activity
	 *            the calling activity
	 * @param callback
	 *            the callback to communicate result with
	 */
	ActionResultCallback(final AppInfoActivity activity,
			final StatusListener callback) {
		this.activity = activity;
		this.statusListener = callback;
	}

}
