/*
 * Keeps the activity's clearMask in step with the four clear-data checkboxes. Each option has its
 * own bit, so any combination of options can be selected.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

final class ClearDataOptionListener implements DialogInterface.OnMultiChoiceClickListener {

    final AppInfoActivity activity;

    ClearDataOptionListener(final AppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which, final boolean isChecked) {

        // Item index n maps to bit value 1 << n: 0→1, 1→2, 2→4, 3→8. Checking items 0 and 2 gives
        // 5; unchecking item 0 then leaves 4.
        switch (which) {

            case 0:
                // cache
                if (isChecked) {
                    activity.clearMask |= 1;
                } else {
                    // Clearing with &= ~bit changes only that one bit, so the other choices
                    // survive.
                    activity.clearMask &= ~1;
                }
                break;

            case 1:
                // databases
                if (isChecked) {
                    activity.clearMask |= 2;
                } else {
                    activity.clearMask &= ~2;
                }
                break;

            case 2:
                // files
                if (isChecked) {
                    activity.clearMask |= 4;
                } else {
                    activity.clearMask &= ~4;
                }
                break;

            case 3:
                // shared_prefs
                if (isChecked) {
                    activity.clearMask |= 8;
                } else {
                    activity.clearMask &= ~8;
                }
                break;

            // Indexes above 3 leave the mask unchanged.
            default:
                break;
        }
    }
}
