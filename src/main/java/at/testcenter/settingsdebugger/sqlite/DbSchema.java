/*
 * Holds a database's file name and the sqlite_master entries read for it; tables stays null until
 * setTables. toString shows the entry count, or "empty" for null or none.
 */
package at.testcenter.settingsdebugger.sqlite;

import java.util.List;

public final class DbSchema {
	private String dbName;
	private List< MasterEntry > tables;
	
	public void setDbName (String dbName) {
		this.dbName = dbName;
	}

	public List< MasterEntry > getTables() {
		return this.tables;
	}
	
	public void setTables(List< MasterEntry > masterEntries) {
		this.tables = masterEntries;
	}
	
	@Override
	public String toString() {
		return "dbName: " + this.dbName + ": content: " + ((this.tables == null || this.tables.isEmpty()) ? "empty" : this.tables.size());
	}
}
