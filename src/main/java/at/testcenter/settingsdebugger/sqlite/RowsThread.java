package at.testcenter.settingsdebugger.sqlite;

import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

/**
 * Runs a query and reports a List<String[]>, with each cell read through readColumn, or
 * onFailure when the query cannot be run.
 */
final class RowsThread extends Thread {
	private final String query;
	private final boolean includeHeader;
	private final ResultCallback callback;
	final SqliteCommandUtil owner;

	RowsThread(final SqliteCommandUtil owner, final String query, final boolean includeHeader, final ResultCallback callback) {
		super();
		this.owner = owner;
		this.query = query;
		this.includeHeader = includeHeader;
		this.callback = callback;
	}

	@Override
	public final void run() {
		final List<String[]> result = new LinkedList<String[]>();

		Cursor queryCursor;
		try {
			queryCursor = this.owner.database.rawQuery(this.query, null);
		} catch (final Exception e) {
			// A query that does not compile, e.g. one naming an unknown table, is reported as failed.
			this.callback.onFailure();
			return;
		}
		if (queryCursor != null) {
			final String[] columnNames = queryCursor.getColumnNames();

			// The header is added before rows are counted, so an empty result still carries the
			// names row.
			if (this.includeHeader) {
				result.add(columnNames);
			}

			final int countRows = queryCursor.getCount();

			if (countRows > 0) {
				final int columnCount = columnNames.length;

				queryCursor.moveToFirst();

				// read all the records until the end-of-cursor detected
				while (!queryCursor.isAfterLast()) {

					final String[] values = new String[columnCount];

					for (int i = 0; i < columnCount; i++) {
						values[i] = SqliteCommandUtil.readColumn(queryCursor, i);
					}

					result.add(values);

					// Move to the next row...
					queryCursor.moveToNext();
				}

				queryCursor.deactivate();
				queryCursor.close();

				this.callback.onResult(result);
				return;
			}
			// Zero rows still reports, with just the header or an empty list.
			queryCursor.close();
			this.callback.onResult(result);
		}
	}
}
