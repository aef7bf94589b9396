/*
 * Vertical-scroll counterpart of HScrollListener: records into the table screen's vScrollPosition,
 * which RestoreVScrollRunnable reads back.
 */
package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.ui.views.ScrollListener;

final class VScrollListener implements ScrollListener  {
	
	final SQLiteTableLayoutTable activity;
	
	VScrollListener(final SQLiteTableLayoutTable activity) {
		this.activity = activity;
	}
	
	public final void onScrollChanged(final int x, final int y, final int oldX, final int oldY) {
		// A value is stored only when x/y is nonzero and the paired oldX/oldY exceeds 8. Otherwise
		// the previous position is kept.
		if (x != 0 && oldX > 8) {
			activity.vScrollPosition.x = x;
		}
		if (y != 0 && oldY > 8) {
			// For example, a move from oldY 0 to y 300 is ignored, while a move from oldY 20 to y
			// 300 stores 300.
			activity.vScrollPosition.y = y;
		}
	}

}
