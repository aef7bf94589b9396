/*
 * Toggles the clicked row's selection, then picks the menu state from the table's mode.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.view.View;
import android.view.ViewGroup;

final class RowClickListener implements View.OnClickListener {

    final TableRowHandler rowHandler;

    RowClickListener(final TableRowHandler handler) {
        this.rowHandler = handler;
    }

    @Override
    public final void onClick(final View v) {

        if (v instanceof ViewGroup) {

            SQLiteTableLayoutTable.toggleRowSelection(rowHandler.table, (ViewGroup) v);

            // With a query set, a null column selection model stops here. A partial column
            // selection gives state 3, raw query mode gives state 6, and otherwise the check falls
            // through.
            if (rowHandler.table.rawQuery != null) {

                if (rowHandler.table.columnSelectionModel == null) {
                    return;
                }

                if (!rowHandler.table.columnSelectionModel.allSelected()) {

                    rowHandler.table.setMenuState(3);
                    return;
                }

                if (rowHandler.table.rawQueryMode) {
                    rowHandler.table.setMenuState(6);
                    return;
                }
            }

            // In selection mode the menu set by the long click stays; otherwise state 2 is set.
            if (!rowHandler.table.selectionMode) {
                rowHandler.table.setMenuState(2);
            }
        }
    }
}
