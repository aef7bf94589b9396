/*
 * Reaches the table screen through longClickListener.rowHandler.table. The confirm button first
 * checks pro access and deletes the selected rows. Then, for any button, it removes the custom
 * action bar view, sets the menu state, turns selection mode off and clears the selection.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.view.View;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.util.ProAccessChecker;

/**
 * Handles the selection-mode action bar. The remove-ok button deletes the selected rows; any other
 * click only leaves selection mode.
 */
final class MultiRemoveClickListener implements View.OnClickListener {


    final RowLongClickListener longClickListener;

    MultiRemoveClickListener(final RowLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public final void onClick(final View v) {

        if (v.getId() == R.id.custom_ab_sqlite_multiple_remove_ok) {

            // Without the pro version, deletion is refused and the early return keeps selection
            // mode active.
            if (!ProAccessChecker.getInstance(longClickListener.rowHandler.table.getApplicationContext()).hasProAccess()) {

                // Returning here skips removeCustomView and clearSelection, so the rows stay
                // selected.
                SQLiteTableLayoutTable.showProDialog(longClickListener.rowHandler.table);
                return;
            }

            longClickListener.rowHandler.table.deleteSelectedRows();
        }

        longClickListener.rowHandler.table.removeCustomView();

        // The menu state after selection depends on whether all columns are shown.
        if (longClickListener.rowHandler.table.columnSelectionModel.allSelected()) {
            // State 1 when columnSelectionModel reports every column selected, state 3 otherwise;
            // for example, after hiding one column the menu goes to 3.
            longClickListener.rowHandler.table.setMenuState(1);

        } else {
            longClickListener.rowHandler.table.setMenuState(3);
        }

        // Reset before clearSelection, so the clear runs with selection mode already off.
        longClickListener.rowHandler.table.selectionMode = false;

        SQLiteTableLayoutTable.clearSelection(longClickListener.rowHandler.table);
    }
}
