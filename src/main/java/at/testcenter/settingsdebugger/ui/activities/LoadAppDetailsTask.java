package at.testcenter.settingsdebugger.ui.activities;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.ViewGroup;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.util.LineUtils;
import at.testcenter.settingsdebugger.shell.Shell;

import java.io.File;

/**
 * get root permissions and initialise screen shell callbacks
 */
final class LoadAppDetailsTask extends AsyncTask<Void, Void, Void> {

	/**
	 * set this true after loading files dir
	 */
	volatile boolean filesLoaded = false;

	/**
	 * set this true after loading db dir
	 */
	volatile boolean dbLoaded = false;

	/**
	 * set this true after loading shared_prefs dir
	 */
	volatile boolean sharedPrefsLoaded = false;

	/**
	 * scan for data
	 * 
	 * @return null
	 */
	@Override
	protected Void doInBackground(final Void... params) {
		// This runs on a background thread, so the polling waits below do not stall the UI.
		return checkRootAndScanData();
	}

	/**
	 * dismiss progress
	 */
	@Override
	protected void onPostExecute(final Void result) {
		// This runs on the UI thread after the scan. The progress dialog is closed before any
		// error dialog appears.
		activity.dismissProgress();
		// The checks have finished, so the menu is prepared again and shows the process actions.
		activity.supportInvalidateOptionsMenu();

		// check for problems
		AlertDialog.Builder builder = null;
		// A failed root check is reported in preference to a missing busybox, so at most one
		// dialog is shown.
		if (!AppInfoActivity.rootAvailable) {
			builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.no_root_title);
			builder.setMessage(R.string.no_root_message);
		} else if (!AppInfoActivity.busyboxAvailable) {
			builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.no_busybox_title);
			builder.setMessage(R.string.no_busybox_message);
		}

		// if a problem
		if (builder != null) {
			// popup an explanatory dialog
			builder.setPositiveButton(R.string.ok, new ErrorDialogDismissListener(this));
			builder.create().show();
		}
	}

	/**
	 * 
	 * the calling activity
	 */
	final AppInfoActivity activity;

	/**
	 * create the task
	 *
	 * @param activity
	 *            the calling activity
	 */
	LoadAppDetailsTask(final AppInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * handler for messages from background data load task
	 */
	final Handler messageHandler = new FileListHandler(this);

	/**
	 * wait for the root and busybox checks, then list the app's data
	 * directories
	 * 
	 * @return null
	 */
	@SuppressWarnings("synthetic-access")
	private Void checkRootAndScanData() {
		// if not done
		if (!AppInfoActivity.rootCheckDone) {
			// try to get root access
			try {
				// The check runs asynchronously. If the shell cannot be reached, the exception
				// path marks the check finished and records no root, as the listener would.
				Shell.getInstance()
						.checkRoot(new RootCheckResultListener(this));
			} catch (final Exception e) {
				// we cannot get shell access
				AppInfoActivity.setRootCheckDone();
				AppInfoActivity.rootAvailable = false;
			}
			// wait for processing to finish
			while (!AppInfoActivity.rootCheckDone) {
				try {
					Thread.sleep(10);
				} catch (final InterruptedException e) {
				}
			}
		}
		// must have rooted
		if (AppInfoActivity.rootAvailable) {
			// If the busybox check cannot be started, setBusyboxCheckDone is called instead of
			// waiting.
			if (!AppInfoActivity.busyboxCheckDone) {
				// check that busybox is available
				try {
					Shell.getInstance()
							.checkFileExists("busybox", new BusyboxCheckCallback(this));
					// wait for processing to finish
					while (!AppInfoActivity.busyboxCheckDone) {
						try {
							Thread.sleep(10);
						} catch (final InterruptedException e) {
						}
					}
				} catch (final Exception e) {
					AppInfoActivity.setBusyboxCheckDone();
				}
			}
			// busyboxAvailable holds the busybox result from BusyboxCheckCallback. The
			// directories are listed only when it is true.
			if (AppInfoActivity.busyboxAvailable) {
				// load shared prefs
				ViewGroup container = (ViewGroup) activity
						.findViewById(R.id.app_info_shared_prefs_container);
				StringBuilder sb = new StringBuilder();
				sb.append(activity.applicationInfo.dataDir)
						.append(File.separator)
						.append("shared_prefs");

				// When listDirectory returns false, no callback is relied on to set the flag, so
				// it is set here. Otherwise the wait below would never end.
				if (!LineUtils.listDirectory(new File(sb.toString()),
						new SharedPrefsLoadCallback(this, container)))
				{
					sharedPrefsLoaded = true;
				}

				// load databases
				container = (ViewGroup) activity
						.findViewById(R.id.app_info_db_container);
				sb = new StringBuilder();
				sb.append(activity.applicationInfo.dataDir)
						.append(File.separator)
						.append("databases");
				if (!LineUtils.listDirectory(new File(sb.toString()),
						new DbLoadCallback(this, container)))
				{
					dbLoaded = true;
				}

				// load files
				container = (ViewGroup) activity
						.findViewById(R.id.app_info_files_container);
				sb = new StringBuilder();
				sb.append(activity.applicationInfo.dataDir)
						.append(File.separator)
						.append("files");
				if (!LineUtils.listDirectory(new File(sb.toString()),
						new FilesLoadCallback(this, container)))
				{
					filesLoaded = true;
				}

				// Waits until all three listings have finished or failed, so onPostExecute runs
				// only after every file message has been sent.
				while (!(dbLoaded && filesLoaded && sharedPrefsLoaded)) {
					try {
						Thread.sleep(10);
					} catch (final InterruptedException e) {
					}
				}

			}
		}
		return null;
	}

	/**
	 * show progress dialog
	 */
	@SuppressWarnings("synthetic-access")
	@Override
	protected void onPreExecute() {
		// This runs on the UI thread before doInBackground.
		activity.showProgress(R.string.loading,
				R.string.loading_app_detail);

		// write headings
		activity.clearFileViews();

		// check the app is still installed
		if ((activity.applicationInfo == null)
				|| !LineUtils.isPackageInstalled(
						activity.getPackageManager(),
						activity.applicationInfo.packageName))
		{
			// stop scan
			cancel(true);

			activity.showNotInstalledAndFinish();
		}
		else
		{
			// try to load application info from the package
			try {
				// Any failure here is swallowed, leaving the remaining view model fields unset.
				// The version reads like "1.2 (12)".
				final PackageManager pm = activity.getPackageManager();
				activity.viewModel.appName.set(
						pm.getApplicationLabel(activity.applicationInfo)
						.toString());
				activity.viewModel.packageName
						.set(activity.applicationInfo.packageName);
				activity.viewModel.appIcon.set(
						activity.applicationInfo.loadIcon(pm));
				// Tests the FLAG_SYSTEM bit and stores the result as the text "true" or "false".
				final boolean isSystem = ((activity.applicationInfo.flags
						& ApplicationInfo.FLAG_SYSTEM) != 0);
				activity.viewModel.isSystemApp
						.set(String.valueOf(isSystem));

				final PackageInfo pi = pm.getPackageInfo(
						activity.applicationInfo.packageName,
						0);
				activity.viewModel.version.set(
						pi.versionName
												+ " ("
												+ pi.versionCode
												+ ")");
			} catch (final Exception e) {
			}
		}
	}
}
