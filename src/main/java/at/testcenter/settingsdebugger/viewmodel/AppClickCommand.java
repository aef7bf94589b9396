/*
 * Binding command of the app list: maps a tapped row to its AppItem and opens the details screen
 * for that package.
 */
package at.testcenter.settingsdebugger.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import at.testcenter.settingsdebugger.ui.activities.AppInfoActivity;

import gueei.binding.Command;

/**
 * Opens the details of the tapped app. args[1] is the list position.
 */
final class AppClickCommand extends Command {

	final AppListViewModel owner;

	AppClickCommand(final AppListViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void Invoke(final View view, final Object... args) {
		// The position indexes the filtered apps list, the one on screen, not allItems.
		final AppItem item = owner.apps.get(((Integer) args[1]).intValue());
		final Context context = view.getContext();
		final Intent intent = new Intent(context, AppInfoActivity.class);
		// The details screen reads this packageName extra to find the app.
		intent.putExtra("packageName", item.packageName.get());
		context.startActivity(intent);
	}
}
