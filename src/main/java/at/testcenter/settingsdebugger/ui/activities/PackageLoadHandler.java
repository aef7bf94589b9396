package at.testcenter.settingsdebugger.ui.activities;

import android.os.Handler;
import android.os.Message;

import at.testcenter.settingsdebugger.viewmodel.AppItem;

/**
 * Receives the AppItems from PackageLoadTask. What 1 inserts the item where the adapter's
 * getInsertLocation says; other what values are ignored, and so are the items of a load that a
 * newer one replaced.
 */
final class PackageLoadHandler extends Handler {
	final PackageLoadTask task;
	
	PackageLoadHandler(final PackageLoadTask task) {
		this.task = task;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		switch(msg.what) {
		case 1:
			final AppItem item = (AppItem) msg.obj;
			if (task.activity.loadTask == task) {
				task.activity.viewModel.addItem(item, task.activity.viewModel.getInsertLocation(item));
			}
			break;

		default:
			break;
		}
	}
}
