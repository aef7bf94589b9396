/*
 * Shows the read-error toast on the activity that owns the callback's task;
 * PrefsReadCallback.onFailure runs it through runOnUiThread.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.widget.Toast;

import at.testcenter.settingsdebugger.lite.R;

final class ReadErrorToastRunnable implements Runnable {

    final PrefsReadCallback listener;

    ReadErrorToastRunnable(final PrefsReadCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Toast.makeText(listener.task.activity, R.string.error_reading_shared_prefs_file, Toast.LENGTH_SHORT).show();
    }
}
