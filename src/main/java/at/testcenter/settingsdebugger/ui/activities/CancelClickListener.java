/*
 * Dialog button handler whose whole effect is to close the dialog it belongs to.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final SharedPrefsActivity activity;

    CancelClickListener(SharedPrefsActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
