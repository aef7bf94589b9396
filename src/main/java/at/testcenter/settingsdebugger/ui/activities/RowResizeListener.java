package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.ui.views.ResizeListener;

final class RowResizeListener implements ResizeListener  {
	
	final SQLiteTableLayoutTable table;
	
	RowResizeListener(final SQLiteTableLayoutTable table) {
		this.table = table;
	}

	public final void onResize(final int x1, final int y1, final int x2, final int y2) {
		// A value is stored only when x1/y1 is nonzero and the paired x2/y2 exceeds 8.
		if (x1 != 0 && x2 > 8) {
			table.hScrollPosition.x = x1;
		}
		if (y1 != 0 && y2 > 8) {
			table.hScrollPosition.y = y1;
		}
	}

}
