/*
 * Runs a table load off the UI thread behind a progress dialog. For a normal table it first asks
 * for the row count and waits for RowCountCallback to set rowCountLoaded, then loads column types
 * if asked, then runs the query; in raw query mode only the query runs. Either way it polls
 * loadFinished before returning, so the progress dialog closes only once the rows are in.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.os.AsyncTask;

import at.testcenter.settingsdebugger.lite.R;

final class TableLoadTask extends AsyncTask {
	
	final SQLiteTableLayoutTable table;
	private final boolean loadCount;
	private final boolean loadColumnTypes;
	private final boolean includeHeader;
	private final boolean storeColumnNames;
	private final boolean restoreScroll;
	
	TableLoadTask(final SQLiteTableLayoutTable table, final boolean loadCount, final boolean loadColumnTypes, final boolean includeHeader, final boolean storeColumnNames, final boolean restoreScroll) {
		this.table = table;
		this.loadCount = loadCount;
		this.loadColumnTypes = loadColumnTypes;
		this.includeHeader = includeHeader;
		this.storeColumnNames = storeColumnNames;
		this.restoreScroll = restoreScroll;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return loadTableData();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute(result);
		
		table.dismissProgress();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute(); 
		table.showProgress(R.string.loading, R.string.loading_sqlite_table);
	}
	
	private Void loadTableData() {

		if (!table.rawQueryMode) {
			if (loadCount) {
				SQLiteTableLayoutTable.loadRowCount(table);

				// wait until the row count has been delivered
				while (!table.rowCountLoaded) {
					try {
						Thread.sleep(10);
					} catch (final InterruptedException e) {
					}
				}

				// Cleared so the next load with loadCount waits for its own count again.
				table.rowCountLoaded = false;
			}

			if (loadColumnTypes) {
				SQLiteTableLayoutTable.loadColumnTypes(table);
			}

			SQLiteTableLayoutTable.runQuery(table, includeHeader, storeColumnNames, restoreScroll);

		} else {
			SQLiteTableLayoutTable.runQuery(table, includeHeader, storeColumnNames, restoreScroll);
		}

		// wait until the rows have been loaded
		while (!table.loadFinished) {
			try {
				Thread.sleep(10);
			} catch (final InterruptedException e) {
			}
		}

		return null;
	}
	
	
}
