/*
 * Receives a result object and, only when it is a TableInfo with columns, copies each column's
 * declared type into the table screen's columnTypes, index for index.
 */
package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.sqlite.ColumnInfo;
import at.testcenter.settingsdebugger.sqlite.ResultCallback;
import at.testcenter.settingsdebugger.sqlite.TableInfo;

final class ColumnTypesCallback implements ResultCallback {
	final SQLiteTableLayoutTable table;
	
	ColumnTypesCallback(final SQLiteTableLayoutTable table) {
		this.table = table;
	}
	
	/**
	 * Fills columnTypes in column order from a TableInfo. A null result, another result type or an
	 * empty column list leaves the previous columnTypes unchanged.
	 */
	public void onResult(final Object result) {
		if (result != null) {
			if (result instanceof TableInfo) {
				final TableInfo tInfo = (TableInfo) result;

				if (tInfo.getColumns() != null && !tInfo.getColumns().isEmpty()) {

					// A fresh array sized to the column count replaces the old one; for example,
					// three columns fill indexes 0 to 2 in list order.
					table.columnTypes = new String[tInfo.getColumns().size()];
					int i = 0;
					for(final ColumnInfo colInfo : tInfo.getColumns()) {
						table.columnTypes[i] = colInfo.getType();
						i++;
					}
				}
			}
		}
	}

	/**
	 * A failure leaves columnTypes as it was.
	 */
	public void onFailure() {
	}

}
