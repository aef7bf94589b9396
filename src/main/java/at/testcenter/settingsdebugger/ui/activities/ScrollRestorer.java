/*
 * Scrolls the app list back to the position and top offset saved when the package load began.
 */
package at.testcenter.settingsdebugger.ui.activities;

final class ScrollRestorer implements Runnable {
	final PackageLoadTask task;
	
	ScrollRestorer(final PackageLoadTask task) {
		this.task = task;
	}
	
	public final void run() {
		task.activity.listView.setSelectionFromTop(task.activity.savedPosition, task.activity.savedTop);
	}
}
