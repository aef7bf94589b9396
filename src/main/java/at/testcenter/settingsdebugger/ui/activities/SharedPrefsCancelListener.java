/*
 * Cancel side of a dialog opened for a SharedPrefsActivity, which it receives through its
 * constructor.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class SharedPrefsCancelListener implements DialogInterface.OnCancelListener {

    final SharedPrefsActivity activity;

    SharedPrefsCancelListener(SharedPrefsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Cancelling only closes the dialog; the activity is untouched.
        dialog.dismiss();
    }
}
