package at.testcenter.settingsdebugger.ui.activities;

/**
 * execute show progress update dialog on UI thread
 * 
 * 
 */

final class ProgressUpdateRunnable implements Runnable {
	/**
	 * the activity passed in the constructor
	 */
	final BaseFragmentActivity activity;
	/**
	 * 
	 * percentage progress to show
	 */
	private final int percent;

	/**
	 * set up the progress dialog to show percentage
	 */
	@Override
	public final void run() {
		// Builds on currentMessage, not the dialog's current text, so updates do not accumulate.
		// For example, "Loading" and 40 give "Loading (40%)".
		activity.progressDialog.setMessage(
				activity.currentMessage + " ("
						+ percent + "%)");
	}

	/**
	 * set up the handler
	 * 
	 * @param parent
	 *            the calling activity
	 * @param progress
	 *            the value to show
	 */
	ProgressUpdateRunnable(final BaseFragmentActivity parent,
			final int progress) {
		this.activity = parent;
		this.percent = progress;
	}
}
