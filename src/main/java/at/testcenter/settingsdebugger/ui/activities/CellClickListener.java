/*
 * Turns a click on a header cell into a sort. The same column flips direction, any other column
 * sorts ascending, and then the table returns to its first page and reloads. Clicks are ignored in
 * raw query mode.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.view.View;
import android.widget.TextView;

final class CellClickListener implements View.OnClickListener {

    final TableRowHandler rowHandler;

    CellClickListener(final TableRowHandler handler) {
        this.rowHandler = handler;
    }

    @Override
    public final void onClick(final View v) {

        if (!rowHandler.table.rawQueryMode && v instanceof TextView) {

            // Example: clicking "name" twice sorts ascending, then descending; clicking "age" next
            // sorts ascending again.
            if (((TextView) v).getText().toString().equals(rowHandler.table.sortColumn)) {
                rowHandler.table.sortAscending = !rowHandler.table.sortAscending;

            } else {
                rowHandler.table.sortAscending = true;
            }

            rowHandler.table.sortColumn = ((TextView) v).getText().toString();

            // Paging and vertical scroll are reset so the newly sorted data starts at the top.
            rowHandler.table.resetPaging();
            rowHandler.table.vScrollPosition.set(0, 0);

            SQLiteTableLayoutTable.reloadData(rowHandler.table, false, false, false);
        }
    }
}
