/*
 * Loads a preferences file into the activity's view model. onPreExecute clears the items and shows
 * progress. doInBackground starts SettingsFile.load with a PrefsReadCallback and polls the reading
 * flag until the callback clears it. Items reach the view model through SharedPrefsItemHandler.
 * onPostExecute dismisses progress, or toasts and finishes the activity when nothing was read.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.settings.SettingsFile;

/* load and display SharedPreferences file on background thread */
final class LoadSharedPrefsTask extends AsyncTask {

    final SharedPrefsActivity activity;

    private final String filePath;

    /**
     * Set by PrefsReadCallback once at least one item arrives; it stays false on failure or an
     * empty file.
     */
    boolean success;
    /**
     * volatile so that the polling loop on the background thread sees the callback's write.
     */
    volatile boolean reading = false;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the task, and that
     * thread runs the addItem calls.
     */
    final Handler handler = new SharedPrefsItemHandler(this);


    LoadSharedPrefsTask(final SharedPrefsActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    protected final Object doInBackground(Object... params) {

        return readSharedPrefs();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        super.onPostExecute(result);

        activity.prefsViewModel.fileName.set(activity.editor.getFile().getName());

        // false covers both a failed read and a file with no entries; either way the activity
        // closes.
        if (!(Boolean)result) {

            Toast.makeText(activity, R.string.no_shared_prefs_entries, Toast.LENGTH_SHORT).show();
            activity.finish();

        } else {
            activity.dismissProgress();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        activity.prefsViewModel.resetItems();

        activity.showProgress(R.string.loading, R.string.loading_shared_prefs);
    }

    private Boolean readSharedPrefs () {

        reading = true;

        success = false;

        // The editor is replaced before loading, so onPostExecute reads the file name of this
        // file.
        activity.editor = new SettingsFile(filePath);
        activity.editor.load(new PrefsReadCallback(this));

        // wait until the callback has finished reading
        while (reading) {
            try {
                Thread.sleep(10L);
            } catch (final InterruptedException ex) { /* ignore */ }
        }

        return success;
    }
}
