/*
 * Applies the column and order choices from the filter dialog to the table. It builds a new SQL
 * query and compiles it as a check. On success it resets paging, reloads the data and closes the
 * dialog.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

import at.testcenter.settingsdebugger.sqlite.SqliteCommandUtil;

final class ApplyFilterClickListener implements DialogInterface.OnClickListener {

    final SQLiteTableLayoutTable layoutTable;

    ApplyFilterClickListener(final SQLiteTableLayoutTable table) {
        this.layoutTable = table;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        final String projection = layoutTable.columnSelectionModel.getProjection();

        // A null or empty projection changes nothing and leaves the dialog open.
        if (projection !=  null && projection.length() > 0) {

            // kept to put the table's query back when the new one does not compile
            final String oldQuery = layoutTable.rawQuery;
            final String oldSortColumn = layoutTable.sortColumn;
            String order = layoutTable.columnSelectionModel.getOrder();

            if (order != null && order.length() > 0) {
                // The keyword is matched case-insensitively, so "ORDER BY a" only gets a leading
                // space, while "a desc" becomes " order by a desc".
                order = order.toLowerCase().contains("order by")
                        ? " " + order : " order by " + order;

                // An explicit ordering replaces header sorting, so no header cell stays marked as
                // the sort column.
                layoutTable.sortColumn = null;

            } else {
                order = "";
            }

            // Example: projection "a, b", table t and order "a desc" give "select _rowId_, a, b
            // from t order by a desc". Outside raw query mode, TableRowHandler turns this leading
            // column into the row tag.
            layoutTable.rawQuery = "select _rowId_, " + projection + " from " + layoutTable.tableName + order;
            try {
                // Invalid SQL throws here, so paging is never reset for it and the previous
                // query and sort column are restored.
                SqliteCommandUtil.getInstance().compileStatement(layoutTable.rawQuery);

            } catch (final Exception ex) {
                dialog.dismiss();
                SQLiteTableLayoutTable.showSortOrderErrorDialog(layoutTable);

                layoutTable.rawQuery = oldQuery;
                layoutTable.sortColumn = oldSortColumn;
                return;
            }


            layoutTable.resetPaging();
            SQLiteTableLayoutTable.reloadData(layoutTable, false, true, false);

            dialog.dismiss();
        }
    }
}
