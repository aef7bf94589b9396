/*
 * Status listener that only sets the shared flag. The status value is not checked, so success and
 * failure end the wait alike.
 */
package at.testcenter.settingsdebugger.ui.activities;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Releases ClearAppDataTask's wait loop on any status.
 */
final class ClearDataCallback implements StatusListener {

    final ClearAppDataTask task;
    /**
     * Shared with the task, which polls it; this class only ever sets it to true.
     */
    private final AtomicBoolean done;

    ClearDataCallback(ClearAppDataTask t, AtomicBoolean done) {
        this.task = t;
        this.done = done;
    }

    @Override
    public final void onResult(final int status) {
        done.set(true);
    }
}
