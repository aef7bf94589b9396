/*
 * Runnable that smoothly scrolls the table's hScroll back to the position HScrollListener last
 * stored, reaching the table through RowsCallback.
 */
package at.testcenter.settingsdebugger.ui.activities;

final class RestoreHScrollRunnable implements Runnable {
	final RowsCallback owner;
	
	RestoreHScrollRunnable(final RowsCallback owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Scrolls hScroll to the saved hScrollPosition coordinates.
		owner.table.hScroll.smoothScrollTo(
				owner.table.hScrollPosition.x, owner.table.hScrollPosition.y);
	}
}
