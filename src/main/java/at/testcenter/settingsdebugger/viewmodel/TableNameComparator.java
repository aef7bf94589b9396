/*
 * Orders schema rows by name with String.compareTo, which is case-sensitive, so "Z" sorts before
 * "a".
 */
package at.testcenter.settingsdebugger.viewmodel;

import java.util.Comparator;

final class TableNameComparator implements Comparator<TableItemViewModel> {

	final TableListViewModel owner;
	
	TableNameComparator(final TableListViewModel owner) {
		this.owner = owner;
	}
	
	@Override
	public final int compare(final TableItemViewModel lhs, final TableItemViewModel rhs) {
		return lhs.tableName.get().compareTo(rhs.tableName.get());
	}
}
