package at.testcenter.settingsdebugger.ui.activities;

/**
 * Stores whether busybox exists as busyboxAvailable, which gates the directory listings, then
 * calls setBusyboxCheckDone whatever the result.
 */
final class BusyboxCheckCallback implements at.testcenter.settingsdebugger.shell.ExistsCallback {
	/**
	 * 
	 * the task passed in the constructor
	 */
	final LoadAppDetailsTask task;

	/**
	 * save the result for further processing
	 * 
	 * @param task
	 *            the task that asked for the busybox check
	 */
	BusyboxCheckCallback(final LoadAppDetailsTask task) {
		this.task = task;
	}

	@Override
	public void onResult(final boolean exists) {
		AppInfoActivity.busyboxAvailable = exists;
		AppInfoActivity.setBusyboxCheckDone();
	}

}
