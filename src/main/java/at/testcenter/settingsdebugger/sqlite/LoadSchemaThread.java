package at.testcenter.settingsdebugger.sqlite;

import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads sqlite_master into the owner's cached DbSchema and reports that same schema object.
 */
final class LoadSchemaThread extends Thread {
	private final ResultCallback callback;
	final SqliteCommandUtil owner;
	/**
	 * Taken when the thread is made, so a close() meanwhile, which clears the owner's field, does
	 * not take it away.
	 */
	private final DbSchema schema;
	
	LoadSchemaThread(final SqliteCommandUtil owner, final ResultCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
		this.schema = owner.schema;
	}

	@Override
	public final void run() {
		// load schema
		List<MasterEntry> masterEntries = null;
		// Columns are read by index, which relies on select * returning sqlite_master columns in
		// the order type, name, tbl_name, rootpage, sql.
		Cursor schemaCursor = owner.database.rawQuery(SqliteCommandUtil.schemaQuery, null);
		if (schemaCursor != null) {
			final int countMaster = schemaCursor.getCount();
			
			// With no rows, the callback is never called.
			if (countMaster > 0) {
				
				masterEntries = new LinkedList<MasterEntry>();
				final Pattern pattern = Pattern.compile(" {2,}");
				// parse results
				schemaCursor.moveToFirst();

				// read all the records until the
				// end-of-cursor detected
				while (!schemaCursor.isAfterLast()) {
					final MasterEntry me = new MasterEntry();

					me.setType(schemaCursor.getString(0));
					me.setName(schemaCursor.getString(1));
					me.setTableName(schemaCursor.getString(2));
					me.setRootPage(schemaCursor.getInt(3));
					// sql is null for entries SQLite creates itself, such as automatic indexes.
					String sql = schemaCursor.getString(4);
					if (sql != null) {
						// put a line break before every run of two or more spaces
						final Matcher m = pattern.matcher(sql);
						if (m.find()) {
							final StringBuffer sb = new StringBuffer();
							do {
								// The matched spaces are kept after the break, e.g. "a  b" becomes
								// "a\r\n  b".
								m.appendReplacement(sb, "\r\n" + m.group());
							} while (m.find());
							m.appendTail(sb);
							sql = sb.toString();
						}
					}
					me.setSql(sql);

					masterEntries.add(me);

					// Move to the next row...
					schemaCursor.moveToNext();
				}

				schema.setTables(masterEntries);

				schemaCursor.deactivate();
				schemaCursor.close();

				callback.onResult(schema);
			} else {
				schemaCursor.close();
			}
		}
	}
}
