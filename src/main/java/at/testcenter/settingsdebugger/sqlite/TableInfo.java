package at.testcenter.settingsdebugger.sqlite;

import java.util.List;

public final class TableInfo {
	private String tableName;
	private List< ColumnInfo > columns;
	
	public void setTableName (String tableName) {
		this.tableName = tableName;
	}
	
	public List< ColumnInfo > getColumns() {
		return this.columns;
	}
	
	public void setColumns (List< ColumnInfo > columns) {
		this.columns = columns;
	}
	
	@Override
	public String toString() {
		// "rows" here is the number of columns in the list.
		return "tableName: " + this.tableName + ": rows: " + ((this.columns == null || this.columns.isEmpty()) ? "empty" : this.columns.size());
	}
}
