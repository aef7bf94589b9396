package at.testcenter.settingsdebugger.sqlite;

/**
 * Runs one statement that returns no rows. onResult(null) follows only if execSQL did not throw,
 * onFailure if it did.
 */
final class ExecThread extends Thread {
	private final String sql;
	final SqliteCommandUtil owner;
	private final ResultCallback callback;
	
	ExecThread(final SqliteCommandUtil owner, final String sql, final ResultCallback callback) {
		super();
		this.owner = owner;
		this.sql = sql;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			this.owner.database.execSQL(this.sql);
		} catch (final Exception e) {
			this.callback.onFailure();
			return;
		}

		this.callback.onResult(null);
	}
}
