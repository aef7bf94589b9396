/*
 * Receives a single result: true if the path was listed under any searched directory.
 */
package at.testcenter.settingsdebugger.shell;

public interface ExistsCallback {

	public void onResult(boolean result);
}
