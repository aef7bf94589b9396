/*
 * Signals the end of one asynchronous step; senders in this package follow onError with onSuccess.
 */
package at.testcenter.settingsdebugger.sqlite;

interface CompletionCallback {
	
	void onSuccess();
	
	void onError(Exception exception);
}
