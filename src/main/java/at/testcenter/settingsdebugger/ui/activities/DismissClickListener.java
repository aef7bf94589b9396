/*
 * Holds the table it was created for, but a click only closes the dialog.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

/* call this to dismiss dialog */
final class DismissClickListener implements DialogInterface.OnClickListener {

    final SQLiteTableLayoutTable layoutTable;

    DismissClickListener(final SQLiteTableLayoutTable table) {
        this.layoutTable = table;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
