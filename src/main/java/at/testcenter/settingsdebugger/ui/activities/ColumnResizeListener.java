package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.ui.views.ResizeListener;

final class ColumnResizeListener implements ResizeListener  {
	
	final SQLiteTableLayoutTable activity;
	
	ColumnResizeListener(final SQLiteTableLayoutTable activity) {
		this.activity = activity;
	}
	
	public final void onResize(final int x1, final int y1, final int x2, final int y2) {
		// A value is stored only when x1/y1 is nonzero and the paired x2/y2 exceeds 8. Otherwise
		// the previous position is kept.
		if (x1 != 0 && x2 > 8) {
			activity.vScrollPosition.x = x1;
		}
		if (y1 != 0 && y2 > 8) {
			activity.vScrollPosition.y = y1;
		}
	}

}
