/*
 * Receives the outcome of SettingsFile.load for LoadSharedPrefsTask. Each item is posted to the
 * task's handler, and every path clears reading so that the task's wait loop ends.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.os.Message;

import java.util.List;

import at.testcenter.settingsdebugger.settings.Setting;
import at.testcenter.settingsdebugger.settings.SettingsListener;

final class PrefsReadCallback implements SettingsListener {

    final LoadSharedPrefsTask task;

    PrefsReadCallback(LoadSharedPrefsTask t) {
        this.task = t;
    }

    @Override
    public final void onLoaded(final List<Setting> items) {

        if (items != null && !items.isEmpty()) {

            task.success = true;

            for (final Setting item : items) {

                // Sent with what -1 and the Setting as obj; the handler checks only obj.
                final Message msg = task.handler.obtainMessage(-1, item);

                task.handler.sendMessage(msg);
            }

            // Cleared only after every item is posted, so the wait loop cannot end before all
            // messages are queued.
            task.reading = false;

        } else {
            task.reading = false;
        }
    }

    @Override
    public final void onFailure() {

        // success stays false here, so onPostExecute also toasts and finishes the activity.
        task.activity.dismissProgress();

        task.activity.runOnUiThread(new ReadErrorToastRunnable(this));

        task.reading = false;
    }
}
