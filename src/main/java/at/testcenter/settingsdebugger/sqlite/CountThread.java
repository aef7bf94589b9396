/*
 * Counts one table's rows on a background thread and passes the number to onResult as an Integer.
 */
package at.testcenter.settingsdebugger.sqlite;

import android.database.Cursor;

final class CountThread extends Thread {
	private final String tableName;
	private final ResultCallback callback;
	final SqliteCommandUtil owner;
	
	CountThread(final SqliteCommandUtil owner, final String tableName, final ResultCallback callback) {
		super();
		this.owner = owner;
		this.tableName = tableName;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// The table name is inserted unquoted, so it must be usable as written in SQL.
		final String sql = String.format(SqliteCommandUtil.countQueryFormat, this.tableName);

		Cursor countCursor = this.owner.database.rawQuery(sql, null);
		if (countCursor != null) {
			final int countResult = countCursor.getCount();

			// With a null or empty cursor no callback is called.
			if (countResult > 0) {
				countCursor.moveToFirst();
				final int count = countCursor.getInt(0);

				countCursor.deactivate();
				countCursor.close();

				this.callback.onResult(count);
			}
		}
	}

}
