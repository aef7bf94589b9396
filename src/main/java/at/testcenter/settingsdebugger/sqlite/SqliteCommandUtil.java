/*
 * A single shared instance that opens an SQLite file for inspection and runs queries on it. open
 * first widens the file permissions through the shell, remembering the old modes, and the database
 * is opened only after the chmods finish; close shuts it and chmods each path back. The
 * asynchronous calls each start a new thread and answer through ResultCallback, while execRaw and
 * compileStatement run on the caller's thread. saveState and restoreState carry the name and old
 * modes across a Bundle.
 */
package at.testcenter.settingsdebugger.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import at.testcenter.settingsdebugger.util.LineUtils;
import at.testcenter.settingsdebugger.shell.CommandBuilder;
import at.testcenter.settingsdebugger.shell.Shell;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SqliteCommandUtil {
	/**
	 * LoadSchemaThread reads the result by column position: type, name, tbl_name, rootpage, sql.
	 */
	static String schemaQuery = "select * from sqlite_master;";
	
	static String countQueryFormat = "select count(*) from %s;";
	static String tableInfoFormat = "pragma table_info(%s)";
	
	private static SqliteCommandUtil instance;
	
	/**
	 * Set by OpenCallback after a successful open or by restoreState; null while closed.
	 */
	SQLiteDatabase database;
	
	private String dbName;
	DbSchema schema;
	
	/**
	 * Path to its mode before open, as decimal text; close() chmods each path back to it.
	 */
	Map<String, String> permissionFiles;
	
	/**
	 * While true close() does nothing; open() clears it so its own close always runs.
	 */
	private boolean keepOpen = false;
	
	private SqliteCommandUtil() {
	}

	public static SqliteCommandUtil getInstance() {
		if (instance == null) {
			instance = new SqliteCommandUtil();
		}
		return instance;
	}
	
	/**
	 * The mode goes into the command as decimal digits, which chmod reads as octal, so 666 stays
	 * 666. The callback, which may be null, gets onSuccess when the command finishes.
	 */
	void chmod(String path, int permissions, final CompletionCallback callback) throws Exception {
		final CommandBuilder builder = new CommandBuilder();
		
		final String cmd = "chmod " + permissions + " " + quoteArgument(path);
		
		builder.setCommand(cmd);
		
		builder.setListener(new ChmodCallback(this, callback));
		
		Shell shell = Shell.getInstance();
		shell.execute(builder.build());
	}
	
	public final void open(String dbName, final ResultCallback callback) throws Exception {
		this.keepOpen = false;
		this.close();
		this.dbName = dbName;
		final OpenCallback openCallback = new OpenCallback(this, callback, dbName); 
		
		final File db = new File(dbName);
		this.permissionFiles = new HashMap<String, String>();
		final String fileName = db.getName();
		final CommandBuilder builder = new CommandBuilder();
		
		final String cmd = "ls -la " + quoteArgument(db.getParent());
		
		builder.setCommand(cmd).useBusybox()
				.setListener(new ListDirectoryCallback(this, openCallback, fileName, db));
		
		Shell shell = Shell.getInstance();
		shell.execute(builder.build());
	}

	/**
	 * Single-quotes the argument and turns each inner quote into '\'' so it reaches the shell as
	 * one word, e.g. it's.db becomes 'it'\''s.db'. A null argument becomes 'null'.
	 */
	private static String quoteArgument(final String argument) {
		return "'" + String.valueOf(argument).replace("'", "'\\''") + "'";
	}

	public final void close() throws Exception {
		if (!this.keepOpen) {
			if (this.database != null) {
				this.database.close();
				this.database = null;
			}

			if (this.permissionFiles != null) {
				// restore the permissions the files had before opening
				final Set<String> keys = this.permissionFiles.keySet();
				for (final String f : keys) {
					final String perm = this.permissionFiles.get(f);
					try {
						// A mode that is not an integer string is skipped, and that file keeps its
						// widened mode.
						final int p = Integer.parseInt(perm);
						this.chmod(f, p, null);
					} catch (final NumberFormatException e) {
					}
				}
				this.permissionFiles.clear();
			}

			this.schema = null;
			this.dbName = null;
		}
	}
	
	/**
	 * The first call after an open loads on a thread; later calls answer at once with the cached
	 * schema until close clears it. With no database name, new File throws NullPointerException.
	 */
	public final void loadSchema(final ResultCallback callback) {
		if (this.schema == null) {
			this.schema = new DbSchema();
			
			this.schema.setDbName(new File(this.dbName).getName());
			
			new LoadSchemaThread(this, callback).start();
		} else {
			callback.onResult(this.schema);
		}
	}
	
	public final void getTableInfo(final String tableName, final ResultCallback callback) {
		new TableInfoThread(this, tableName, callback).start();
	}
	
	public final void getRows(final String query, final boolean includeHeader, final ResultCallback callback) {
		new RowsThread(this, query, includeHeader, callback).start();
	}
	
	@Override
	public String toString() {
		return this.dbName == null ? "db not opened!" : ("dbName: " + this.dbName);
	}

	public final void execRaw(final String sql) {
		this.database.execSQL(sql);
	}

	/**
	 * Runs sql with its ? placeholders bound to args.
	 */
	public final void execRaw(final String sql, final Object[] args) {
		this.database.execSQL(sql, args);
	}
	
	/**
	 * Only checks that sql compiles; an invalid statement throws, and the compiled statement is
	 * not kept.
	 */
	public final void compileStatement(final String sql) throws Exception {
		this.database.compileStatement(sql);
	}

	public final void execAsync(final String sql, final ResultCallback callback) {
		new ExecThread(this, sql, callback).start();
	}
	
	public final void getCount(final String tableName, final ResultCallback callback) {
		new CountThread(this, tableName, callback).start();
	}
	
	/**
	 * Saves the name, the entry count and each map entry as a {path, mode} array under a numbered
	 * key.
	 */
	public final void saveState(final Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			savedInstanceState.putString("sqliteCommandUtil_dbName", this.dbName);
			
			if (this.permissionFiles == null) {
				savedInstanceState.putInt("sqliteCommandUtil_permissionFilesCount", 0);
			} else {
				savedInstanceState.putInt("sqliteCommandUtil_permissionFilesCount", this.permissionFiles.size());
				
				int i = 0;
				
				for (final String key : this.permissionFiles.keySet()) {
					final String[] pair = {key, this.permissionFiles.get(key)};
					savedInstanceState.putStringArray("sqliteCommandUtil_permissionFilesMap_" + i, pair);
					i++;
				}
			}
		}
	}

	/**
	 * Rebuilds the singleton when a name was saved and opens the file read-write without touching
	 * permissions. Returns false only if that open throws; no Bundle or no saved name counts as
	 * success.
	 */
	public static boolean restoreState(final Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			final String dbName = savedInstanceState.getString("sqliteCommandUtil_dbName", null);
			
			if (dbName != null) {
				final Map<String, String> permissionFiles = new HashMap<String, String>();
				
				final int countPermissionFiles = savedInstanceState.getInt("sqliteCommandUtil_permissionFilesCount", 0);
				
				for (int i = 0; i < countPermissionFiles; i++) {
					final String[] pair = savedInstanceState.getStringArray("sqliteCommandUtil_permissionFilesMap_" + i);
					if (pair != null && pair.length >= 2) {
						permissionFiles.put(pair[0], pair[1]);
					}
				}
				
				instance = new SqliteCommandUtil();
				instance.dbName = dbName;
				instance.permissionFiles = permissionFiles;
				
				try {
					instance.database = SQLiteDatabase.openDatabase(dbName, null, SQLiteDatabase.OPEN_READWRITE);
					return true;
				} catch (final Exception e) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	public final void setKeepOpen(final boolean keep) {
		this.keepOpen = keep;
	}
	
	/**
	 * Turns one cell into text: null for SQL NULL, exact decimal text for numbers and "[binary]"
	 * for blobs. A float 0.1 prints as 0.1000000000000000055511151231257827021181583404541015625.
	 */
	static String readColumn(final Cursor c, final int index) {
		String s = null;
		
		if (!c.isNull(index)) {
		
			// Without type support getString is tried, and "[binary]" stays if it throws.
			if (LineUtils.supportsCursorTypes()) {
				try {
					switch (c.getType(index)) {
						case Cursor.FIELD_TYPE_NULL:
							s = null;
							break;
						case Cursor.FIELD_TYPE_INTEGER:
							final BigDecimal l = new BigDecimal(c.getLong(index));
							s = l.toString();
							break;
						case Cursor.FIELD_TYPE_FLOAT:
							final BigDecimal f = new BigDecimal(c.getDouble(index));
							s = f.toString();
							break;
						case Cursor.FIELD_TYPE_STRING:
							s = c.getString(index);
							break;
						case Cursor.FIELD_TYPE_BLOB:
							s = "[binary]";
							break;
						default:
							s = c.getString(index);
							break;
					}
				} catch (final Throwable t) {
					s = c.getString(index);
				}
			} else {
				s = "[binary]";
				try {
					s = c.getString(index);
				} catch (final Exception e) {
					s = "[binary]";
				}
			}
		}
		
		return s;
	}
}
