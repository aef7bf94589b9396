/*
 * Listens to the output of one chmod shell command: it ignores every output line and any failure,
 * and when the command finishes tells the completion callback of success.
 */
package at.testcenter.settingsdebugger.sqlite;

import at.testcenter.settingsdebugger.shell.OutputListener;

import java.util.List;

final class ChmodCallback implements OutputListener {
	private final CompletionCallback callback;
	final SqliteCommandUtil owner;
	
	ChmodCallback(final SqliteCommandUtil owner, final CompletionCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onLine(final String line) {
		// ignore
	}

	@Override
	public final void onFailure() {
		// ignore
	}

	@Override
	public final void onFinished(final List<String> bufferedOutput) {
		// close() passes a null callback when it restores modes.
		if (this.callback != null) {
			this.callback.onSuccess();
		}
	}
}
