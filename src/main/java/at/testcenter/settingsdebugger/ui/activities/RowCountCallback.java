/*
 * Stores the row count delivered for a table, updates the count label on the UI thread, and shows
 * the load-more control when there are more than 25 rows.
 */
package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.sqlite.ResultCallback;

final class RowCountCallback implements ResultCallback {
	final SQLiteTableLayoutTable table;
	
	RowCountCallback(final SQLiteTableLayoutTable table) {
		this.table = table;
	}
	
	public void onResult(final Object result) {
		table.rowCount = ((Integer) result).intValue();

		try {
			table.runOnUiThread(new RowCountUpdater(this));
		} catch (final NumberFormatException e) {
			SQLiteTableLayoutTable.showLoadMore(table, false);
		}

		if (table.rowCount > 25) {
			SQLiteTableLayoutTable.showLoadMore(table, true);
		}

		// Set last, so TableLoadTask, which polls this flag, goes on only after rowCount is
		// stored.
		table.rowCountLoaded = true;
	}

	public void onFailure() {
	}
}
