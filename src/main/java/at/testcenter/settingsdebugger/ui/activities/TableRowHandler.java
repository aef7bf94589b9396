/*
 * Builds table rows from handler messages. What 1 adds the header row and 2 adds a data row, both
 * taking a String[] from obj; 3 marks loading as finished. Cells are single-line TextViews, and
 * text wider than a fixed limit is ellipsized. Header cells sort on click, and data rows get click
 * selection plus, for tables, long-click multi-select. handleMessage is synchronized, so only one
 * row is built at a time.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.util.LineUtils;

@SuppressLint("HandlerLeak")
final class TableRowHandler extends Handler {

    /**
     * Creates every row and cell view.
     */
    private final Context context;

    private final int marginPx;
    /**
     * Text wider than this width is cut off with an ellipsis.
     */
    private final int maxTextWidthPx;
    private final float textSize;
    private final int cellPaddingPx;

    /**
     * Shared layout for cells whose text fits, with a margin on every side.
     */
    private final TableRow.LayoutParams fullWidthParams;
    /**
     * Same margins as fullWidthParams, but with the width fixed to maxTextWidthPx.
     */
    private final TableRow.LayoutParams ellipsizedParams;

    final SQLiteTableLayoutTable table;

    private View.OnClickListener cellClickListener = new CellClickListener(this);

    private View.OnLongClickListener rowLongClickListener = new RowLongClickListener(this);

    View.OnClickListener rowClickListener = new RowClickListener(this);

    TableRowHandler(final SQLiteTableLayoutTable table,
                    final Context context) {

        this.table = table;
        this.context = context;

        marginPx = (int) LineUtils.dpToPx(context, 1.0F);
        textSize = LineUtils.dpToPx(context, 10.0F);
        cellPaddingPx = (int) LineUtils.dpToPx(context, 5.0F);
        maxTextWidthPx = (int) LineUtils.dpToPx(context, 240.0F);

        fullWidthParams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        fullWidthParams.setMargins(marginPx, marginPx, marginPx, marginPx);

        ellipsizedParams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        ellipsizedParams.setMargins(marginPx, marginPx, marginPx, marginPx);
        ellipsizedParams.width = maxTextWidthPx;
    }

    @Override
    public final synchronized void handleMessage(final Message msg) {

        final boolean isHeader;
        final int backgroundColor;
        // True only for the first item of each row.
        boolean firstEntry = true;

        switch(msg.what) {
            case 1:
                // header row

                backgroundColor = table.colorBlue;
                isHeader = true;
                break;

            case 2:
                // data row

                backgroundColor = table.colorWhite;
                isHeader = false;
                break;

            case 3:
                // all rows loaded

                if (!table.rawQueryMode) {

                    // Example: with rowOffset 50 and rowCount 120, the count view shows the count
                    // label followed by ": 50 / 120".
                    table.countView.setText(table.getString(R.string.count) + ": "
                        + table.rowOffset + " / "
                        + table.rowCount);

                }

                // Returns early because this message builds no row.
                SQLiteTableLayoutTable.markLoadFinished(table);
                return;

            default:
                return;
        }

        final String[] rowItems = (String[]) msg.obj;

        final TableRow row = new TableRow(context);

        for (final String item : rowItems) {

            if (firstEntry) {

                firstEntry = false;

                // Outside raw query mode the first column is the row id; it becomes the row tag
                // and gets no cell. In raw query mode it is shown like any other column.
                if (!table.rawQueryMode) {
                    row.setTag(item);
                    continue;
                }
            }

            final String itemValue;

            // A null item is shown as the text [null] rather than as an empty cell.
            if (item == null) {
                itemValue = "[null]";

            } else if ("[binary]".equals(item)) {
                itemValue = "[binary]";

            } else {
                itemValue = item;
            }

            final TextView textView = new TextView(context);
            textView.setText(itemValue);

            // The header cell that matches the current sort column gets the darker blue.
            if (isHeader && itemValue.equals(table.sortColumn)) {
                textView.setBackgroundColor(table.colorDarkBlue);

            } else {
                textView.setBackgroundColor(backgroundColor);
            }

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER);

            textView.setPadding(cellPaddingPx, 0, cellPaddingPx, 0);

            // Example: with maxTextWidthPx at 480, a 600 px wide value is truncated, while a 300
            // px one keeps its full width.
            final float textWidth = LineUtils.getTextWidth(itemValue, textView.getPaint());

            if (textWidth > maxTextWidthPx) {

                textView.setEllipsize(TextUtils.TruncateAt.END);
                row.addView(textView, ellipsizedParams);

            } else {
                row.addView(textView, fullWidthParams);
            }

            if (isHeader) {
                // add listener only to header cells

                textView.setOnClickListener(cellClickListener);
            }
        }

        // Data rows get the row click listener. Long-click selection is added only when tableType
        // equals "TABLE", ignoring case, so other types cannot enter multi-row selection.
        if (!isHeader) {

            row.setOnClickListener(rowClickListener);

            if ("TABLE".equalsIgnoreCase(table.tableType)) {
                row.setOnLongClickListener(rowLongClickListener);
            }
        } else {
            // The header row is handed to headerScroll, then added like any other row.
            table.headerScroll.setHeaderRow(row);
        }

        // Rows are appended in message order, so the header message has to arrive first for the
        // header to appear on top.
        table.tableLayout.addView(row);
    }
}
