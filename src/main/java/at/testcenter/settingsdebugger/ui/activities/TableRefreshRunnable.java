package at.testcenter.settingsdebugger.ui.activities;

final class TableRefreshRunnable implements Runnable {
	final SQLiteTableLayoutTable table;
	
	TableRefreshRunnable(final SQLiteTableLayoutTable table) {
		this.table = table;
	}
	
	public final void run() {
		// Detach the synced header view before removing the rows, then forget the selection. The
		// menu state depends on whether all columns are selected.
		table.headerScroll.setSyncedView(null);
		table.tableLayout.removeAllViews();
		
		table.clearSelectedRows();

		if (table.columnSelectionModel.allSelected()) {
			table.setMenuState(1);
		} else {
			table.setMenuState(4);
		}
	}
}
