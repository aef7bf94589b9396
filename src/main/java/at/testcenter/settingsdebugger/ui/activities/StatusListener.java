package at.testcenter.settingsdebugger.ui.activities;

/**
 * the call back for onresult
 * 
 * 
 */
interface StatusListener {

	/**
	 * called by the action performed by the monitor to indicate completion or
	 * result
	 * 
	 * @param status
	 *            result from action
	 */
	void onResult(int status);

}
