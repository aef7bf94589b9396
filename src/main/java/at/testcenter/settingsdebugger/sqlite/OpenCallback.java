/*
 * Finishes an open after the permission step: onError only marks the open as failed, and the later
 * onSuccess either closes the owner and reports onFailure, or opens the file read-write into
 * owner.database and reports onResult(null).
 */
package at.testcenter.settingsdebugger.sqlite;

import android.database.sqlite.SQLiteDatabase;

final class OpenCallback implements CompletionCallback {
	private final ResultCallback callback;
	final SqliteCommandUtil owner;
	private final String dbPath;
	/**
	 * Once set by any error it stays set, so one failed chmod fails the whole open.
	 */
	private boolean closing;
	private Exception error;
	
	OpenCallback(final SqliteCommandUtil owner, final ResultCallback callback, final String dbName) {
		this.owner = owner;
		this.callback = callback;
		this.dbPath = dbName;
		this.closing = false;
	}

	@Override
	public final void onSuccess() {
		if (this.closing) {
			try {
				this.owner.close();
			} catch (Exception e) {
				// the failure is reported below
			} finally {
				this.callback.onFailure();
			}
		} else {
			try {
				this.owner.database = SQLiteDatabase.openDatabase(this.dbPath, null, SQLiteDatabase.OPEN_READWRITE,
						new KeepFileErrorHandler());
				this.callback.onResult(null);
			} catch (final Exception e) {
				this.callback.onFailure();
			}
		}
	}

	@Override
	public final void onError(final Exception exception) {
		this.error = exception;
		this.closing = true;
	}
}
