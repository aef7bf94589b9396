/*
 * Turns the numeric outcome of an app kill attempt into a message string resource id and sends
 * that id to the activity's message handler as an empty message.
 */
package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.lite.R;

final class AppKillListener implements StatusListener {
    final AppInfoActivity activity;

    AppKillListener(AppInfoActivity inf) {
        activity = inf;
    }

    @Override
    public final void onResult(int result) {
        // Results other than 1, 2 and 3 send nothing.
        switch (result) {
            case 2:
                activity.messageHandler.sendEmptyMessage(R.string.kill_app_exception);
                break;
            case 3:
                activity.messageHandler.sendEmptyMessage(R.string.kill_app_not_running);
                break;
            case 1:
                activity.messageHandler.sendEmptyMessage(R.string.kill_app_success);
                break;
        }
    }
}
