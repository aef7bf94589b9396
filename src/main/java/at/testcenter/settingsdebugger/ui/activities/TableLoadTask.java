package at.testcenter.settingsdebugger.ui.activities;

import android.os.AsyncTask;

import at.testcenter.settingsdebugger.lite.R;

/**
 * Loads table data in the background. It starts the queries, then blocks by polling flags that the
 * callbacks set.
 */
final class TableLoadTask extends AsyncTask {
	
	final SQLiteTableLayoutTable table;
	private final boolean prepareFirst;
	private final boolean prepareSecond;
	private final boolean keepPosition;
	private final boolean withHeader;
	private final boolean withFooter;
	
	TableLoadTask(final SQLiteTableLayoutTable table, final boolean prepareFirst, final boolean prepareSecond, final boolean keepPosition, final boolean withHeader, final boolean withFooter) {
		this.table = table;
		this.prepareFirst = prepareFirst;
		this.prepareSecond = prepareSecond;
		this.keepPosition = keepPosition;
		this.withHeader = withHeader;
		this.withFooter = withFooter;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return loadTableData();
	}

	@Override
	protected final void onPostExecute(final Object v) {
		super.onPostExecute((Void) v);
		
		table.dismissProgress();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute(); 
		table.showProgress(R.string.loading, R.string.loading_sqlite_table);
	}
	
	private Void loadTableData() {

		// Raw query mode skips the row count and column info and only fetches rows.
		if (!table.rawQueryMode) {
			if (prepareFirst) {
				SQLiteTableLayoutTable.loadRowCount(table);

				// wait until the row count has been delivered
				while (!table.rowCountLoaded) {
					try {
						// Polls every 10 ms and ignores interrupts. The loop ends only once
						// RowCountCallback sets rowCountLoaded.
						Thread.sleep(10);
					} catch (final InterruptedException e) {
					}
				}

				// Reset, so the next load waits for a fresh count.
				table.rowCountLoaded = false;
			}

			if (prepareSecond) {
				SQLiteTableLayoutTable.loadColumns(table);
			}

			SQLiteTableLayoutTable.runQuery(table, keepPosition, withHeader, withFooter);

		} else {
			SQLiteTableLayoutTable.runQuery(table, keepPosition, withHeader, withFooter);
		}

		// wait until the rows have been loaded
		while (!table.loadFinished) {
			try {
				// Polls every 10 ms and ignores interrupts. The loop ends only when loadFinished
				// becomes true.
				Thread.sleep(10);
			} catch (final InterruptedException e) {
			}
		}

		return null;
	}
	
	
}
