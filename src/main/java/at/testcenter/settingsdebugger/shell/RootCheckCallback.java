/*
 * Receives true when the output of the id command showed uid=0.
 */
package at.testcenter.settingsdebugger.shell;

public interface RootCheckCallback {

	public void onResult(boolean result);
}
