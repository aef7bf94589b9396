package at.testcenter.settingsdebugger.sqlite;

/**
 * Runs one statement that returns no rows. onResult(null) follows only if execSQL did not throw.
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
		this.owner.database.execSQL(this.sql);

		this.callback.onResult(null);
	}
}
