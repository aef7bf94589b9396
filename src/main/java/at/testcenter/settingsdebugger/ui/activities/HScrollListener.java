/*
 * Records the horizontal scroll view's position into table.hScrollPosition, which
 * RestoreHScrollRunnable later scrolls back to.
 */
package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.ui.views.ScrollListener;

final class HScrollListener implements ScrollListener  {
	
	final SQLiteTableLayoutTable table;
	
	HScrollListener(final SQLiteTableLayoutTable table) {
		this.table = table;
	}

	public final void onScrollChanged(final int x, final int y, final int oldX, final int oldY) {
		// A value is stored only when x/y is nonzero and the paired oldX/oldY exceeds 8.
		if (x != 0 && oldX > 8) {
			// For example, a move from oldX 40 to x 120 stores 120, while a move from oldX 5 is
			// ignored.
			table.hScrollPosition.x = x;
		}
		if (y != 0 && oldY > 8) {
			table.hScrollPosition.y = y;
		}
	}

}
