package at.testcenter.settingsdebugger.ui.activities;

import android.view.View;

final class TableRefreshRunnable implements Runnable {
	final SQLiteTableLayoutTable table;
	
	TableRefreshRunnable(final SQLiteTableLayoutTable table) {
		this.table = table;
	}
	
	public final void run() {
		// Detach the synced header view before removing the rows, then rebuild. The menu state
		// depends on whether all columns are selected.
		table.headerScroll.setSyncedView((View) null);
		table.tableLayout.removeAllViews();
		
		table.rebuildTable();

		if (table.columnSelectionModel.allSelected()) {
			table.setMenuState(1);
		} else {
			table.setMenuState(4);
		}
	}
}
