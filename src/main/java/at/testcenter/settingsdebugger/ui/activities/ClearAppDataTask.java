/*
 * Works on the activity's applicationInfo and clearMask from a background thread. It asks the
 * activity to kill the app's processes, blocks until the callback sets the shared flag, then runs
 * one rm per selected mask bit. Any failure becomes a toast, and onPostExecute always reloads the
 * details with LoadAppDetailsTask.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.os.AsyncTask;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.shell.Shell;

/**
 * Deletes the chosen app data directories through the shell, then reloads app details.
 */
final class ClearAppDataTask extends AsyncTask {

    final AppInfoActivity activity;

    ClearAppDataTask(final AppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object... params) {

        return clearData();
    }

    @Override
    protected final void onPostExecute(final Object result) {

        // Runs after every completion, including when clearing threw.
        new LoadAppDetailsTask(activity).execute();
    }

    private Void clearData() {

        try {

            // Shared with ClearDataCallback; the atomic flag lets this background thread see the
            // callback's write.
            final AtomicBoolean done = new AtomicBoolean(false);

            // Waits, polling every 10 ms, until the callback fires. The status value is not
            // checked.
            activity.killAppProcesses(new ClearDataCallback(this, done));

            // wait until the callback has fired
            while (!done.get()) {
                // An interrupt is swallowed and the loop goes on, so the wait ends only when the
                // flag is set.
                try {
                    Thread.sleep(10L);
                } catch (final InterruptedException ex) {
                    // ignore
                }
            }

            // Example: dataDir "/data/data/x" with bit 1 set runs "rm -Rf /data/data/x/cache".
            String command = "rm -Rf " + activity.applicationInfo.dataDir + File.separator;

            // Mask bits: 1 cache, 2 databases, 4 files, 8 shared_prefs; for example, clearMask 10
            // (8 + 2) removes only databases and shared_prefs.
            if ((activity.clearMask & 1) == 1) {

                Shell.getInstance().runCommand(command + "cache");
            }

            if ((activity.clearMask & 2) == 2) {

                Shell.getInstance().runCommand(command + "databases");
            }

            if ((activity.clearMask & 4) == 4) {

                Shell.getInstance().runCommand(command + "files");
            }

            if ((activity.clearMask & 8) == 8) {

                Shell.getInstance().runCommand(command + "shared_prefs");
            }

        } catch (final Exception ex) {

            // An exception from the kill or any rm skips the remaining commands; directories
            // already removed stay removed.
            activity.messageHandler.sendEmptyMessage(R.string.error_performing_operation);
        }
        return null;
    }
}
