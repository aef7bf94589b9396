/*
 * Shows or hides the activity's progress dialog and keeps the activity's progressShowing flag in
 * step with what it did.
 */
package at.testcenter.settingsdebugger.ui.activities;

final class ProgressDialogRunnable implements Runnable {
    private final boolean visible;
    final BaseFragmentActivity activity;

    ProgressDialogRunnable(BaseFragmentActivity a, boolean visible) {
        activity = a;
        this.visible = visible;
    }

    @Override
    public final void run() {
        try {
            if (visible) {
                activity.progressDialog.show();
                activity.progressShowing = true;
            } else {
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                    // The reference is dropped after dismissal, so a new dialog must be assigned
                    // before the next show. Otherwise show throws, and the catch below swallows
                    // it, as it does any exception here.
                    activity.progressDialog = null;
                    activity.progressShowing = false;
                }
            }
        } catch (Exception ignored) {
        }
    }
}
