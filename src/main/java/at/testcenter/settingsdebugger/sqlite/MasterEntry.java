/*
 * Holds one sqlite_master row: the object's type, its name, the table it belongs to, its root page
 * and its CREATE statement. LoadSchemaThread fills it by column position; toString joins all five
 * fields with "|".
 */
package at.testcenter.settingsdebugger.sqlite;

public final class MasterEntry {
	private String type;
	private String name;
	private String tableName;
	private int rootPage;
	/**
	 * May be null, e.g. for automatic indexes.
	 */
	private String sql;

	public String getType() {
		return this.type;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setRootPage(int rootPage) {
		this.rootPage = rootPage;
	}
	
	public String getSql() {
		return this.sql;
	}
	
	public void setSql(String sql) {
		this.sql = sql;
	}

	@Override
	public String toString() {
		final StringBuilder b = new StringBuilder();
		b.append(this.type).append("|").append(this.name).append("|").append(this.tableName).append("|").append(this.rootPage).append("|").append(this.sql);
		return b.toString();
	}
}
