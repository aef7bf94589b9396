package at.testcenter.settingsdebugger.viewmodel;

import android.view.View;
import android.widget.CheckBox;

import gueei.binding.Command;

final class ColumnClickCommand extends Command {
	
	final ColumnItemViewModel item;
	
	ColumnClickCommand(final ColumnItemViewModel item) {
		this.item = item;
	}

	@Override
	public final void Invoke(final View view, final Object... args) {
		
		// A click on the CheckBox has already flipped its state; a click on the row has not, so
		// only then is the state toggled here.
		boolean isCheckBox = view instanceof CheckBox; // checkbox itself was
														// clicked...
		if (item.isAllColumn) {
			// Copies the "All" state, or its inverse for a row click, to every item including
			// "All" itself.
			boolean allValue = item.owner.columnList.get(0).isSelected.get();
			for (ColumnItemViewModel col : item.owner.columnList) {
				col.isSelected.set(isCheckBox ? allValue : !allValue);
			}
		} else {
			if (!isCheckBox) {
				item.isSelected.set(!item.isSelected.get());
			}

			// Without an "All" item there is nothing more to update.
			if (!item.owner.columnList.get(0).isAllColumn) {
				return;
			}
			// Index 0 is the "All" item. It ends selected only if every other column is; the loop
			// stops at the first unselected one.
			boolean all = true;
			ColumnItemViewModel allColumn = item.owner.columnList.get(0);
			allColumn.isSelected.set(true);
			boolean skip = true;
			for (ColumnItemViewModel col : item.owner.columnList) {
				if (skip) {
					skip = false;
					continue;
				}
				all = all && col.isSelected.get();
				if (!all) {
					allColumn.isSelected.set(false);
					break;
				}
			}
		}
	}
	
}
