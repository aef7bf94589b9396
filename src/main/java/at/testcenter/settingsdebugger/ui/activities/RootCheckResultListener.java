package at.testcenter.settingsdebugger.ui.activities;

/**
 * stores the result of the root check
 */
final class RootCheckResultListener implements at.testcenter.settingsdebugger.shell.RootCheckCallback {
	/**
	 * 
	 * the task passed in the constructor
	 */
	final LoadAppDetailsTask task;

	/**
	 * save the result for further processing
	 * 
	 * @param task
	 *            the task that called for root
	 */
	RootCheckResultListener(final LoadAppDetailsTask task) {
		this.task = task;
	}

	/**
	 * Records whether root was obtained, then calls setRootCheckDone, so the waiting task reads the
	 * result only once it is stored.
	 */
	@Override
	public void onResult(final boolean rootAvailable) {
		AppInfoActivity.rootAvailable = rootAvailable;
		// indicate processing done
		AppInfoActivity.setRootCheckDone();

	}
}
