/*
 * Vertical counterpart that smoothly scrolls the table's headerScroll to the position
 * VScrollListener last stored, reaching the table through RowsCallback.
 */
package at.testcenter.settingsdebugger.ui.activities;

final class RestoreVScrollRunnable implements Runnable {
	final RowsCallback owner;
	
	RestoreVScrollRunnable(final RowsCallback owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Scrolls headerScroll to the saved vScrollPosition coordinates.
		owner.table.headerScroll.smoothScrollTo(
				owner.table.vScrollPosition.x, owner.table.vScrollPosition.y);
	}
}
