package at.testcenter.settingsdebugger.sqlite;

import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

final class TableInfoThread extends Thread {
	private final String tableName;
	private final ResultCallback callback;
	final SqliteCommandUtil owner;
	
	TableInfoThread(final SqliteCommandUtil owner, final String tableName, final ResultCallback callback) {
		super();
		this.owner = owner;
		this.tableName = tableName;
		this.callback = callback;
	}

	@Override
	public final void run() {
		TableInfo info = new TableInfo();

		final String sql = String.format(SqliteCommandUtil.tableInfoFormat, tableName);

		Cursor infoCursor = owner.database.rawQuery(sql, null);
		// With a null cursor no callback is called.
		if (infoCursor != null) {
			final int columnCount = infoCursor.getCount();

			if (columnCount > 0) {

				info.setTableName(tableName);

				List<ColumnInfo> columns = new LinkedList<ColumnInfo>();

				infoCursor.moveToFirst();

				while (!infoCursor.isAfterLast()) {
					final ColumnInfo colInfo = new ColumnInfo();

					colInfo.setCid(infoCursor.getString(0));
					colInfo.setName(infoCursor.getString(1));
					String columnType = infoCursor.getString(2);
					// The size part is dropped from the declared type, e.g. "VARCHAR(255)" becomes
					// "VARCHAR"; a type without "(" stays unchanged.
					if (columnType.contains("(")) {
						columnType = columnType.substring(0, columnType.indexOf("("));
					}
					colInfo.setType(columnType);
					colInfo.setNotNull(infoCursor.getString(3));
					colInfo.setDefaultValue(infoCursor.getString(4));
					colInfo.setPk(infoCursor.getString(5));

					columns.add(colInfo);

					// Move to the next row...
					infoCursor.moveToNext();
				}
				info.setColumns(columns);

				infoCursor.deactivate();
				infoCursor.close();

				callback.onResult(info);
			} else {
				infoCursor.close();
				callback.onFailure();
			}
		}
	}
}
