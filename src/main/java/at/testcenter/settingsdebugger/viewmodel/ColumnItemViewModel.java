/*
 * Bindable model of one row in a column picker: an observable column name and selection flag, plus
 * a click command bound to this row. The owning ColumnSelectionViewModel is kept so the command
 * can reach the sibling rows, and isAllColumn marks the special "All" row that switches every
 * column at once.
 */
package at.testcenter.settingsdebugger.viewmodel;

import gueei.binding.Command;
import gueei.binding.observables.BooleanObservable;
import gueei.binding.observables.StringObservable;

public class ColumnItemViewModel {

	final ColumnSelectionViewModel owner;
	
	public Command itemClicked;
	boolean isAllColumn;
	public BooleanObservable isSelected;
	public StringObservable columnName;
	
	/**
	 * Creates an unnamed row that is not the All row, with both observables built with their
	 * default values.
	 */
	public ColumnItemViewModel(final ColumnSelectionViewModel owner) {
		this.owner = owner;
		itemClicked = new ColumnClickCommand(this);
		isAllColumn = false;
		isSelected = new BooleanObservable();
		columnName = new StringObservable();
	}

	public ColumnItemViewModel(final ColumnSelectionViewModel owner, final String columnName, boolean isSelected) {
		this(owner, columnName, isSelected, false);
	}

	public ColumnItemViewModel(final ColumnSelectionViewModel owner, final String columnName, boolean isSelected, boolean isAllColumn) {
		this.owner = owner;
		itemClicked = new ColumnClickCommand(this);
		this.isSelected = new BooleanObservable(isSelected);
		this.columnName = new StringObservable(columnName);
		this.isAllColumn = isAllColumn;
	}
	
	/**
	 * Debug text, for example "name: selected: true".
	 */
	public String toString() {
		return columnName.get() + ": selected: " + isSelected.get(); //$NON-NLS-1$
	}
}
