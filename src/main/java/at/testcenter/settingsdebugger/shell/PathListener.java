/*
 * Stores the output of echo $PATH, split on the path separator, into the shared directory list
 * that file-existence checks search.
 */
package at.testcenter.settingsdebugger.shell;

import java.io.File;
import java.util.List;

final class PathListener implements OutputListener {

	final Shell shell;

	PathListener(Shell shell) {
		this.shell = shell;
	}

	@Override
	public final void onLine(String line) {
		//do nothing here
	}

	@Override
	public final void onFailure() {
		//do nothing here
	}

	@Override
	public final void onFinished(List<String> lines) {
		// Empty output leaves the list as it was, so with no list checks report false.
		if(lines != null && lines.isEmpty() == false) {
			Shell.pathDirs = lines.get(0).split(File.pathSeparator);
		}
	}
}
