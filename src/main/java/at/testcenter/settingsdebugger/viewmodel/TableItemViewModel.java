/*
 * Bindable row for one database schema entry: its display name, its section header text, and two
 * commands, openTable and showSql, both built around this row.
 */
package at.testcenter.settingsdebugger.viewmodel;

import at.testcenter.settingsdebugger.sqlite.MasterEntry;

import gueei.binding.Command;
import gueei.binding.observables.BooleanObservable;
import gueei.binding.observables.StringObservable;

public class TableItemViewModel {

	final TableListViewModel owner;
	public final Command openTable;
	public final Command showSql;
	public final StringObservable tableName;
	/**
	 * Starts hidden; TableListViewModel turns it on for the first row of each section, so each
	 * group shows its header once.
	 */
	public final BooleanObservable headerVisible;
	public final StringObservable header;
	final MasterEntry tableInfo;
	
	public TableItemViewModel(TableListViewModel owner, MasterEntry tableInfo, String heading) {
		this.owner = owner;
		openTable = new OpenTableCommand(this);
		showSql = new ShowSqlCommand(this);
		tableName = new StringObservable(tableInfo.getName());
		headerVisible = new BooleanObservable(false);
		header = new StringObservable(heading);
		this.tableInfo = tableInfo;
	}
	
	

}
