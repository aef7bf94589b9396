/*
 * Once the command it waits on succeeds, reloads the table's data with all three flags set and
 * clears the selected rows; a failure changes nothing.
 */
package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.sqlite.ResultCallback;

final class TableRefreshCallback implements ResultCallback {
	final SQLiteTableLayoutTable table;
	
	TableRefreshCallback(final SQLiteTableLayoutTable table) {
		this.table = table;
	}
	
	public void onResult(final Object result) {
		SQLiteTableLayoutTable.reloadData(table, true, true, true);
		table.selectedRows.clear();
	}

	public void onFailure() {
	}
}
