package at.testcenter.settingsdebugger.sqlite;

/**
 * May be invoked on a worker thread; the result's type depends on the call.
 */
public interface ResultCallback {
	/**
	 * <b>EN</b> on success
	 * <b>DE</b> bei Erfolg
	 * @param resultObj object
	 */
	void onResult(Object resultObj);
	/**
	 * <b>EN</b> on an error
	 * <b>DE</b> bei einem Fehler
	 */
	void onFailure();
}
