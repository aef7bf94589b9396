package at.testcenter.settingsdebugger.sqlite;

public final class ColumnInfo {
	private String cid, name, type, notNull, defaultValue, pk;
	
	public void setCid (String cid) {
		this.cid = cid;
	}
	
	public void setName (String name) {
		this.name = name;
	}
	
	public String getType() {
		return type;
	}

	public void setType (String type) {
		this.type = type;
	}

	public void setNotNull (String notNull) {
		this.notNull = notNull;
	}
	
	public void setDefaultValue (String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setPk (String pk) {
		this.pk = pk;
	}
	
	/**
	 * Fields are joined by "|" in row order; an unset field prints as "null".
	 */
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append(this.cid)
			.append("|").append(this.name).append("|").append(this.type)
			.append("|").append(this.notNull).append("|").append(this.defaultValue)
			.append("|").append(this.pk);
		
		return b.toString();
	}
}
