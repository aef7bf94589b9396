/*
 * Starts multi-row selection on a long press of a data row. This happens only outside raw query
 * mode and only when all columns are selected.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.view.View;
import android.view.ViewGroup;

final class RowLongClickListener implements View.OnLongClickListener {

    final TableRowHandler rowHandler;

    RowLongClickListener(final TableRowHandler handler) {
        rowHandler = handler;
    }

    @Override
    public final boolean onLongClick(final View v) {

        boolean result = false;

        if (!rowHandler.table.rawQueryMode && rowHandler.table.columnSelectionModel.allSelected() && v instanceof ViewGroup) {

            rowHandler.table.selectionMode = true;

            rowHandler.table.setMenuState(5);

            rowHandler.table.setCustomView(new MultiRemoveClickListener(this));

            // Only unselected rows go through the click listener, because a click toggles
            // selection. Since selectionMode is already true, that click keeps menu state 5.
            if (!rowHandler.table.selectedRows.contains(v)) {
                rowHandler.rowClickListener.onClick(v);
            }

            // Returning true consumes the press, so no plain click follows.
            result = true;
        }

        return result;
    }
}
