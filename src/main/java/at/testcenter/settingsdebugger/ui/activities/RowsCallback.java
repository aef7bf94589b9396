/*
 * Takes the rows a table query returns and hands each one to the table activity's handler: the
 * first row as a header (what 1) when hasHeader is set, every other row as a data row (what 2). It
 * also builds the column selection from the first header, updates the count label in raw query
 * mode, restores or resets the scroll positions, and then sends what 3.
 */
package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.sqlite.ResultCallback;
import at.testcenter.settingsdebugger.viewmodel.ColumnSelectionViewModel;

import java.util.List;

final class RowsCallback implements ResultCallback {
	final SQLiteTableLayoutTable table;
	private final boolean hasHeader;
	private final boolean storeColumnNames;
	private final boolean restoreScroll;
	
	RowsCallback(final SQLiteTableLayoutTable table, final boolean hasHeader, final boolean storeColumnNames, final boolean restoreScroll) {
		this.table = table;
		this.hasHeader = hasHeader;
		this.storeColumnNames = storeColumnNames;
		this.restoreScroll = restoreScroll;
	}
	
	public void onResult(final Object result) {
		boolean first = true;
		final List<String[]> data = (List<String[]>) result;
		for (final String[] row : data) {
			if (hasHeader && first) {
				table.handler.sendMessage(
						table.handler.obtainMessage(1, row));
				if (storeColumnNames) {
					table.columnNames = row;
				}

				// set up the column selection from the header row, skipping its first entry
				if (table.columnSelectionModel == null) {
					// Column 0 is left out, so a header {_id, name, value} gives the selection
					// entries {name, value}.
					final String[] headerNames = new String[row.length - 1];
					for (int i = 1; i < row.length; i++) {
						headerNames[i - 1] = row[i];
					}

					table.columnSelectionModel = new ColumnSelectionViewModel(table
							.getApplicationContext(), headerNames);
				}

				first = false;
			} else { 
				table.handler.sendMessage(
						table.handler.obtainMessage(2, row));
				// Counts the delivered data rows; RowCountUpdater shows this number against
				// rowCount.
				table.rowOffset++;
			}
		}

		if (table.rawQueryMode) {
			final int rowCount;
			if (hasHeader) {
				// The header is not a data row, so 11 list entries with a header give a count of
				// 10.
				rowCount = data.size() - 1;
			} else {
				rowCount = data.size();
			}
			table.runOnUiThread(new RowCountLabelUpdater(this, rowCount));
		}

		if (restoreScroll) {
			// After 100 ms both views scroll back to the saved positions. Without restoreScroll,
			// both saved positions are reset to 0,0.
			table.headerScroll.postDelayed(new RestoreVScrollRunnable(this), 100);
			table.hScroll.postDelayed(new RestoreHScrollRunnable(this), 100);
		} else {
			table.vScrollPosition.set(0, 0);
			table.hScrollPosition.set(0, 0);
		}

		SQLiteTableLayoutTable.updateLoadMoreVisibility(table);
		// Sent on success and on failure alike.
		table.handler.sendMessage(
				table.handler.obtainMessage(3));
	}

	public void onFailure() {
		table.handler.sendMessage(
				table.handler.obtainMessage(3));
	}
}
