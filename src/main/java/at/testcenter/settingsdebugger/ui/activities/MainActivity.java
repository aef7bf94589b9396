/*
 * Entry screen. onCreate binds an AppListViewModel, registers a receiver for package installs and
 * removals, and loads the apps through refreshAppList, which shows a progress dialog and starts a
 * PackageLoadTask. The options menu wires its search view to MainSearchListener, and the help item
 * opens HelpActivity.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.ListView;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.viewmodel.AppListViewModel;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

import java.util.List;

/**
 * The launcher: lists the installed apps. Tapping one opens its details.
 */
public class MainActivity extends BaseFragmentActivity {

	AppListViewModel viewModel;
	ListView listView;
	int savedPosition;
	int savedTop;
	/**
	 * The load that fills the list, null when none is running.
	 */
	PackageLoadTask loadTask;
	private PackageChangeReceiver packageChangeReceiver;

	@Override
	protected final int getLayoutId() {
		return R.layout.main;
	}

	@Override
	protected final Object getViewModel() {
		return viewModel;
	}

	@Override
	protected final void initViewModel() {
		viewModel = new AppListViewModel();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = (ListView) findViewById(R.id.main_app_list);

		final IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		packageChangeReceiver = new PackageChangeReceiver(this);
		// Registered for the activity's whole life, from onCreate until onDestroy.
		registerReceiver(packageChangeReceiver, filter);

		refreshAppList();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(packageChangeReceiver);
		super.onDestroy();
	}

	List<ApplicationInfo> getInstalledPackages() {
		// Flag 0 asks for no extra metadata; the list includes every installed application, system
		// apps among them.
		return getPackageManager().getInstalledApplications(0);
	}

	final void refreshAppList() {
		// The progress runnables are handed to the UI thread before execute, so the dialog is on
		// its way before loading starts.
		showProgress(R.string.loading, R.string.loading_apps);
		new PackageLoadTask(this).execute();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_main, menu);
		final SearchView searchView = (SearchView) menu.findItem(R.id.menu_main_search).getActionView();
		searchView.setOnQueryTextListener(new MainSearchListener(this));
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.menu_main_help) {
			startActivity(new Intent(this, HelpActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
