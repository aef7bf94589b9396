/*
 * Closes the dialog and then finishes the shared preferences activity, leaving that screen.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

    final SharedPrefsActivity activity;

    ExitClickListener(SharedPrefsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.finish();
    }
}
