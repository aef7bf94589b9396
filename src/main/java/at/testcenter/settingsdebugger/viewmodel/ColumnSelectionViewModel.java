/*
 * Builds the list of selectable columns for a query and turns the user's choice into a projection
 * string. The list may start with an "All" row at index 0, followed by one row for each column
 * name, and every row starts selected. getProjection returns "*" when everything is selected and
 * otherwise joins the chosen names with commas. orderText holds free text that getOrder returns
 * unchanged.
 */
package at.testcenter.settingsdebugger.viewmodel;

import android.content.Context;

import at.testcenter.settingsdebugger.lite.R;

import gueei.binding.collections.ArrayListObservable;
import gueei.binding.observables.StringObservable;

import java.util.Iterator;

public class ColumnSelectionViewModel {
	
	/**
	 * When true, index 0 of columnList is the All row and the real columns start at index 1.
	 */
	private boolean includeAll;

	public ArrayListObservable<ColumnItemViewModel> columnList = new ArrayListObservable<ColumnItemViewModel>(ColumnItemViewModel.class);
	public StringObservable orderText = new StringObservable();

	/**
	 * Defaults to showing the All row.
	 */
	public ColumnSelectionViewModel(Context context, final String[] columns) {
		this(context, columns, true);
	}
	
	public ColumnSelectionViewModel(Context context, final String[] columns, final boolean showAll) {
		this.includeAll = showAll;
		if (this.includeAll) {
			// all column
			ColumnItemViewModel allColumn = new ColumnItemViewModel(this, context.getString(R.string.all), true, true);
			columnList.add(allColumn);
		}
		for (String column : columns) {
			ColumnItemViewModel item = new ColumnItemViewModel(this, column, true);
			columnList.add(item);
		}
	}
	
	/**
	 * With an All row, that row's flag decides, and ColumnClickCommand keeps it in step with the
	 * other rows. Without one, every row must be selected, and an empty list counts as all
	 * selected.
	 */
	public boolean allSelected() {
		boolean res = false;
		if (includeAll) {
			// treat first item special: the "All" view, by default selected.
			res = columnList.get(0).isSelected.get();
		} else {
			res = true;
			Iterator<ColumnItemViewModel> it = columnList.iterator();
			while(it.hasNext() && res) {
				res = res && it.next().isSelected.get();
			}
		}
		return res;
	}
	
	/**
	 * Example: with an All row and columns a, b, c where b is unchecked, the All row is unchecked,
	 * it is skipped, and the result is "a,c". If nothing is selected the result is the empty
	 * string.
	 */
	public String getProjection() {
		final boolean all = allSelected();
		String res = "*"; //$NON-NLS-1$
		if (! all) {
			boolean first = true;
			res = ""; //$NON-NLS-1$
			
			Iterator<ColumnItemViewModel> it = columnList.iterator();
			boolean skip = true;
			while (it.hasNext()) {
				ColumnItemViewModel item = it.next();
				if (skip && includeAll) {
					// skip first "All" view
					skip = false;
					continue;
				}
				if (item.isSelected.get()) {
					if (! first) {
						res += ","; //$NON-NLS-1$
					} else {
						first = false;
					}
					res += item.columnName.get();
				}
			}
		}
		return res;
	}
	
	public String getOrder() {
		return orderText.get();
	}

}
