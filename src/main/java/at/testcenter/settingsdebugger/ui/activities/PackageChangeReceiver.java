/*
 * Reloads the main activity's app list when a package is installed or removed; other broadcast
 * actions are ignored.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageChangeReceiver extends BroadcastReceiver {

	final MainActivity activity;
	
	PackageChangeReceiver(final MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {

		final String action = intent.getAction();

		// Both actions lead to the same full refresh of the list.
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)
				|| action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			activity.refreshAppList();
		}
	}

}
