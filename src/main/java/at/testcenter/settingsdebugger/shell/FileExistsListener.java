/*
 * Handles one ls result per PATH directory of a single existence check, and reports to the
 * callback once the outputs of all those directories have finished or failed.
 */
package at.testcenter.settingsdebugger.shell;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

final class FileExistsListener implements OutputListener {
	
	final Shell shell;

	/**
	 * Shared by every listener of one check; total is the directory count, so only the last call
	 * to complete reaches it.
	 */
	private final AtomicInteger counter;
	private final int total;
	private final ExistsCallback callback;
	private final AtomicBoolean found;
	private final String path;

	FileExistsListener(Shell shell, AtomicInteger counter, int total,
			ExistsCallback callback, AtomicBoolean found, String path) {
		this.shell = shell;
		this.counter = counter;
		this.total = total;
		this.callback = callback;
		this.found = found;
		this.path = path;
	}

	@Override
	public final void onLine(String line) {
		//we only need finished
	}

	@Override
	public final void onFailure() {
		// Failures count too, so the callback still fires when some ls commands fail.
		if(counter.incrementAndGet() == total) {
			callback.onResult(found.get());
		}
	}

	@Override
	public final void onFinished(List<String> lines) {
		if(lines != null && lines.isEmpty() == false) {
			String first = lines.get(0);
			// ls prints the path itself when it exists; a missing file prints nothing matching.
			if(first != null && first.equals(path)) {
				found.set(true);
			}
		}
		if(counter.incrementAndGet() == total) {
			callback.onResult(found.get());
		}
	}
}
