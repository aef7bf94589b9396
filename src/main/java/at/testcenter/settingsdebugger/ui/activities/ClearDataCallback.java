package at.testcenter.settingsdebugger.ui.activities;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Releases ClearDataTask2's wait loop on any status.
 */
final class ClearDataCallback implements StatusListener {

    final ClearDataTask2 task;
    private final AtomicBoolean done;

    ClearDataCallback(ClearDataTask2 t, AtomicBoolean done) {
        this.task = t;
        this.done = done;
    }

    @Override
    public final void onResult(final int status) {
        done.set(true);
    }
}
