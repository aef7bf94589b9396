package at.testcenter.settingsdebugger.ui.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import at.testcenter.settingsdebugger.viewmodel.AppItem;
import at.testcenter.settingsdebugger.viewmodel.AppItemFactory;

import java.util.List;

/**
 * Loads the installed apps off the UI thread. Each item is handed to a handler, so the list fills
 * in while loading continues.
 */
final class PackageLoadTask extends AsyncTask {

	private final Handler messageHandler = new PackageLoadHandler(this);
	final MainActivity activity;
	
	PackageLoadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
			
			// Save the scroll position before the adapter is cleared, so ScrollRestorer can put it
			// back after loading. A load still running (two package broadcasts in a row) has
			// already saved it, and this task takes its place: its items, progress and end are
			// then ignored.
			if (activity.loadTask == null) {
				activity.savedPosition = activity.listView.getFirstVisiblePosition();

				final View v = activity.listView.getChildAt(0);
				// Pixel offset of the first visible row. It is 0 when the list has no children yet.
				activity.savedTop = (v == null) ? 0 : v.getTop();
			}
			activity.loadTask = this;
			
			activity.viewModel.clear();
		}

	final protected Object doInBackground(final Object... params) {
		// Reset the progress display to 0 before the first package.
		publishProgress(new Integer[]{0});
		
		final PackageManager pm = activity.getPackageManager();
		
		List<ApplicationInfo> packages = activity.getInstalledPackages();
		
		int i = 0;
		
		for (final ApplicationInfo appInfo : packages) {
			if (isCancelled()) {
				break;
			}

			final AppItem app = AppItemFactory.createItem(appInfo, pm);

			// The adapter is changed on the handler's thread, not on this background thread.
			final Message m = messageHandler.obtainMessage(1, app);
			messageHandler.sendMessage(m);

			i++;
			
			// The loop only runs when the list is non-empty, so the divisor is never 0. Example:
			// item 3 of 40 gives 0.075, published as 7 (intValue truncates).
			final float progress = i / (float) packages.size();
			
			publishProgress(new Integer[]{(int) (progress * 100)});
		}

		return null;
	}

	@Override
	final protected void onProgressUpdate(final Object... progress) {
		super.onProgressUpdate(progress);
		
		if (progress != null && progress.length > 0 && activity.loadTask == this) {
			activity.setProgressValue(((Integer)progress[0]).intValue());
		}
	}
	
	@Override
	final protected void onPostExecute(final Object result) {
		if (activity.loadTask != this) {
			return;
		}
		activity.loadTask = null;
		activity.listView.post(new ScrollRestorer(this));
		activity.dismissProgress();
	}

	final protected void onCancelled() {
		activity.dismissProgress();
	}
}
