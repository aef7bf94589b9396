/*
 * Adds each Setting posted by PrefsReadCallback to the activity's view model on the handler's
 * thread. Messages whose obj is not a Setting are ignored.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.os.Handler;
import android.os.Message;

import at.testcenter.settingsdebugger.settings.Setting;

final class SharedPrefsItemHandler extends Handler {

    final LoadSharedPrefsTask task;

    SharedPrefsItemHandler(final LoadSharedPrefsTask t) {
        this.task = t;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.obj instanceof Setting) {
            task.activity.prefsViewModel.addItem((Setting) msg.obj);
        }
    }
}
