/*
 * Scans each output line of id and reports the flag once output ends; a failure reports false.
 */
package at.testcenter.settingsdebugger.shell;

import java.util.List;

final class RootCheckListener implements OutputListener {

	final Shell shell;
	
	private final RootCheckCallback callback;
	private boolean rooted;

	RootCheckListener(Shell shell, RootCheckCallback callback) {
		this.shell = shell;
		this.callback = callback;
		this.rooted = false;
	}

	@Override
	public final void onLine(String line) {
		// Example: uid=0(root) gid=0(root) sets rooted, while uid=10050(u0_a50) leaves it false.
		if(line.contains("uid=0")) {
			rooted = true;
		}
	}
	
	@Override
	public final void onFinished(List<String> lines) {
		callback.onResult(rooted);
	}

	@Override
	public final void onFailure() {
		callback.onResult(false);
	}
}
