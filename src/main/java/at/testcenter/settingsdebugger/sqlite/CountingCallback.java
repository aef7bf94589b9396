/*
 * Joins several chmod completions: instances share one AtomicInteger, and the wrapped callback
 * gets onSuccess once, when the count reaches total. An error is forwarded and then counted as a
 * finished step.
 */
package at.testcenter.settingsdebugger.sqlite;

import java.util.concurrent.atomic.AtomicInteger;

final class CountingCallback implements CompletionCallback {
	private final CompletionCallback callback;
	final ListDirectoryCallback owner;
	private final int total;
	private final AtomicInteger counter;
	
	CountingCallback(final ListDirectoryCallback owner, final AtomicInteger counter, final int total, final CompletionCallback callback) {
		this.owner = owner;
		this.counter = counter;
		this.total = total;
		this.callback = callback;
	}

	@Override
	public final void onSuccess() {
		// With total 3, only the third completion passes, on whichever thread it arrives.
		if (this.counter.incrementAndGet() == this.total) {
			this.callback.onSuccess();
		}
	}
	
	@Override
	public final void onError(Exception exception) {
		this.callback.onError(exception);
		this.onSuccess();
	}
}
