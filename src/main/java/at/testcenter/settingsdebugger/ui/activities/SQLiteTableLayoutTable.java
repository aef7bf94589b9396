/*
 * Shows the rows of one SQLite table or view, or the result of a raw query, in a TableLayout that
 * can be scrolled both ways, loading table rows one page at a time. onCreate reads the intent
 * extras, wires the views and starts the first loadData. loadData runs a TableLoadTask. Static
 * helpers that take the activity start the shared SqliteCommandUtil count, table info and row
 * requests, each with a callback object built on this activity. The fields rowOffset, rowCount and
 * pageLimit hold the paging state, and buildQuery turns them into LIMIT and OFFSET clauses. Tapped
 * rows collect in selectedRows, and the menu's edit, add and copy actions open
 * SQLiteTableEditRowActivity for request 100. A result of 101 makes the table requery from the
 * top.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import at.testcenter.settingsdebugger.util.LineUtils;
import at.testcenter.settingsdebugger.util.ProAccessChecker;
import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.sqlite.SqliteCommandUtil;
import at.testcenter.settingsdebugger.ui.views.CustomHorizontalScrollView;
import at.testcenter.settingsdebugger.ui.views.CustomScrollViewStickyHeader;
import at.testcenter.settingsdebugger.viewmodel.ColumnSelectionViewModel;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import gueei.binding.Binder;

import java.util.LinkedList;
import java.util.List;

public class SQLiteTableLayoutTable extends BaseFragmentActivity {
    /**
     * Starts out null in initViewModel and is bound as-is into the select-columns dialog.
     */
    ColumnSelectionViewModel columnSelectionModel;
    private MenuItem selectColumnsItem;
    private MenuItem requeryItem;
    private MenuItem editItem;
    private MenuItem copyItem;
    private MenuItem addItem;
    private MenuItem removeItem;
    /**
     * When true, a tap toggles a row in the selection. When false, a tap replaces the selection
     * with that row. resetPaging switches it off.
     */
    boolean selectionMode;
    /**
     * Cleared by loadData before each load and set again through markLoadFinished. Being volatile,
     * a write on one thread is seen by the others.
     */
    volatile boolean loadFinished;
    /**
     * One-shot page size for the next buildQuery call, which reads it and then sets it back to
     * null. resetPaging sets it so that a refresh covers the rows already shown.
     */
    private Integer pageLimit;
    /**
     * Null or empty means table queries get no order by clause.
     */
    String sortColumn;
    boolean sortAscending = true;
    String tableName;
    String[] columnNames;
    String[] columnTypes;
    TextView countView;
    TableLayout tableLayout;
    /**
     * Total row count. updateLoadMoreVisibility compares it with rowOffset.
     */
    int rowCount;
    /**
     * Set by RowCountCallback once the count has arrived; TableLoadTask waits for it.
     */
    volatile boolean rowCountLoaded;
    /**
     * Offset of the next page in buildQuery. resetPaging reads it as the number of rows already
     * loaded and then sets it back to 0.
     */
    int rowOffset;
    CustomHorizontalScrollView hScroll;
    Point hScrollPosition;
    CustomScrollViewStickyHeader headerScroll;
    Point vScrollPosition;
    /**
     * Row views that are highlighted now. Each row's tag is used as its rowid, in the delete's
     * where clause and as the edit and copy row id.
     */
    List<ViewGroup> selectedRows;
    Handler handler;
    View loadMoreView;
    private int colorHighlight;
    int colorWhite;
    int colorBlue;
    int colorDarkBlue;
    boolean rawQueryMode;
    String rawQuery;
    /**
     * A value of "VIEW", in any case, makes setMenuState hide every item that edits rows.
     */
    String tableType;

    /**
     * The one place shown that sets loadFinished back to true after loadData has cleared it.
     */
    static void markLoadFinished(SQLiteTableLayoutTable table) {
        table.loadFinished = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // makes sure the shared instance exists before its state is restored
        SqliteCommandUtil.getInstance();
        // If the saved command state cannot be restored, an error message is sent and the activity
        // closes before any view is set up.
        if (!SqliteCommandUtil.restoreState(savedInstanceState)) {
            messageHandler.sendEmptyMessage(R.string.restore_db_exception);
            finish();
            return;
        }
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        // Both fields are reset first. A rawQuery extra wins over tableName and tableType, which
        // are only read when it is absent.
        rawQuery = null;
        rawQueryMode = false;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("rawQuery")) {
                rawQuery = intent.getStringExtra("rawQuery");
                rawQueryMode = true;
            } else {
                if (intent.hasExtra("tableName")) {
                    tableName = intent.getStringExtra("tableName");
                }
                if (intent.hasExtra("tableType")) {
                    tableType = intent.getStringExtra("tableType");
                }
            }
        }
        selectionMode = false;
        tableLayout = (TableLayout) findViewById(R.id.sqlite_table_layout_table_layout);
        tableLayout.setStretchAllColumns(true);
        countView = (TextView) findViewById(R.id.sqlite_table_table_layout_count);
        headerScroll = (CustomScrollViewStickyHeader) findViewById(R.id.sqlite_table_table_layout_vscroll);
        vScrollPosition = new Point();
        headerScroll.setScrollListener(new VScrollListener(this));

        hScroll = (CustomHorizontalScrollView) findViewById(R.id.sqlite_table_table_layout_hscroll);
        hScrollPosition = new Point();
        hScroll.setScrollListener(new HScrollListener(this));
        
        loadMoreView = findViewById(R.id.sqlite_table_table_layout_load_more);
        boolean proVersion = ProAccessChecker.getInstance(this).hasProAccess();
        // Two inserts at index 0 give the pro label, then two spaces, then the original load-more
        // text.
        if (!proVersion && loadMoreView != null) {
            TextView loadMore = (TextView) loadMoreView;
            StringBuilder str = new StringBuilder(loadMore.getText().toString());
            str.insert(0, "  ").insert(0, getString(R.string.pro));
            loadMore.setText(str.toString());
        }
        colorWhite = getResources().getColor(android.R.color.white);
        colorHighlight = getResources().getColor(R.color.holo_orange_light);
        colorBlue = getResources().getColor(R.color.holo_selected_item_blue);
        colorDarkBlue = getResources().getColor(R.color.holo_selected_item_dark_blue);
        // In raw mode buildQuery returns the raw query unchanged and leaves pageLimit alone, so
        // building the title here uses up no paging state.
        if (rawQueryMode) {
            ((TextView) findViewById(R.id.sqlite_table_table_layout_table_name)).setText(buildQuery());
        } else {
            ((TextView) findViewById(R.id.sqlite_table_table_layout_table_name)).setText(tableName);
        }
        // Both counters start at zero, so the first query reads from offset 0.
        rowCount = rowOffset = 0;

        handler = new TableRowHandler(this, this);
        selectedRows = new LinkedList<ViewGroup>();
        // The first load fetches the count and the column types, stores the header's column names
        // and resets the saved scroll positions.
        loadData(true, true, true, true, false);
    }

    /**
     * resetPaging must run first: it sets pageLimit, which the full reload's buildQuery then uses
     * up, and it zeroes rowOffset so the reload starts at the top.
     */
    private void requery() {
        resetPaging();
        loadData(true, true, true, true, true);
    }

    static void reloadData(SQLiteTableLayoutTable table, boolean loadCount, boolean storeColumnNames, boolean restoreScroll) {
        // A reload keeps the column types and always asks for the header row.
        table.loadData(loadCount, false, true, storeColumnNames, restoreScroll);
    }

    /**
     * loadFinished is cleared before the task is created, so it reads false for the whole load
     * until markLoadFinished sets it again.
     */
    final void loadData(boolean loadCount, boolean loadColumnTypes, boolean includeHeader, boolean storeColumnNames, boolean restoreScroll) {
        loadFinished = false;
        new TableLoadTask(this, loadCount, loadColumnTypes, includeHeader, storeColumnNames, restoreScroll).execute();
    }


    @Override
    protected final int getLayoutId() {
        return R.layout.sqlite_tables_tablelayout;
    }

    @Override
    protected final Object getViewModel() {
        return null;
    }

    @Override
    protected final void initViewModel() {
        columnSelectionModel = null;
    }

    // single selection replaces the current selection, selection mode toggles the row
    static void toggleRowSelection(SQLiteTableLayoutTable table, ViewGroup row) {
        // Outside selection mode every highlighted row is reset to white before the tapped row
        // becomes the only one selected.
        if (!table.selectionMode) {
            for (ViewGroup selected : table.selectedRows) {
                table.setRowHighlight(selected, false);
            }
            table.selectedRows.clear();
            table.setRowHighlight(row, true);
            table.selectedRows.add(row);
            return;
        }
        if (table.selectedRows.contains(row)) {
            table.setRowHighlight(row, false);
            table.selectedRows.remove(row);
        } else {
            table.setRowHighlight(row, true);
            table.selectedRows.add(row);
        }
    }

    /**
     * Recolors the background of each non-null child cell: the highlight color when highlighted,
     * white otherwise.
     */
    private void setRowHighlight(ViewGroup row, boolean highlight) {
        int count = row.getChildCount();
        int color = highlight ? colorHighlight : colorWhite;
        for (int i = 0; i < count; i++) {
            View child = row.getChildAt(i);
            if (child != null) {
                child.setBackgroundColor(color);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_sqlite_table, menu);
        editItem = menu.findItem(R.id.menu_sqlite_table_edit);
        removeItem = menu.findItem(R.id.menu_sqlite_table_remove);
        copyItem = menu.findItem(R.id.menu_sqlite_table_copy);
        addItem = menu.findItem(R.id.menu_sqlite_table_add);
        selectColumnsItem = menu.findItem(R.id.menu_sqlite_table_select_columns);
        requeryItem = menu.findItem(R.id.menu_sqlite_table_requery);

        // A raw query has no single target table, so adding a row is hidden.
        if (rawQuery != null) {
            addItem.setVisible(false);
        }

        boolean proVersion = ProAccessChecker.getInstance(this).hasProAccess();
        if (!proVersion) {
            LineUtils.markProItem(editItem, this);
            LineUtils.markProItem(removeItem, this);
            LineUtils.markProItem(copyItem, this);
            LineUtils.markProItem(addItem, this);
        }
        // Raw mode uses state 6, which hides every item. Table mode uses state 1.
        if (rawQueryMode) {
            setMenuState(6);
        } else {
            setMenuState(1);
        }
        return true;
    }

    /**
     * Uses tableName, so it only makes sense outside raw mode.
     */
    static void loadColumnTypes(SQLiteTableLayoutTable table) {
        SqliteCommandUtil.getInstance().getTableInfo(table.tableName, new ColumnTypesCallback(table));
    }

    static void loadRowCount(SQLiteTableLayoutTable table) {
        SqliteCommandUtil.getInstance().getCount(table.tableName, new RowCountCallback(table));
    }

    /**
     * Only raw mode shows the loading dialog here. The header and scroll flags go to RowsCallback
     * unchanged, and buildQuery is called here, which uses up any pending pageLimit.
     */
    static void runQuery(SQLiteTableLayoutTable table, boolean includeHeader, boolean storeColumnNames, boolean restoreScroll) {
        if (table.rawQueryMode) {
            table.showProgress(R.string.loading, R.string.loading_sqlite_table);
        }
        SqliteCommandUtil.getInstance().getRows(table.buildQuery(), includeHeader,
                new RowsCallback(table, includeHeader, storeColumnNames, restoreScroll));
    }

    static void updateLoadMoreVisibility(SQLiteTableLayoutTable table) {
        // For example, rowOffset 50 and rowCount 50 hide the view, while rowOffset 25 and rowCount
        // 60 show it.
        if (table.rowOffset >= table.rowCount) {
            table.setLoadMoreVisible(false);
        } else {
            table.setLoadMoreVisible(true);
        }
    }

    public void loadMore(View loadMore) {
        // Without pro access only the pro dialog appears and nothing loads.
        if (!ProAccessChecker.getInstance(getApplicationContext()).hasProAccess()) {
            ProAccessChecker.createProDialog(this).show();
        } else {
            // Appends the next page: no count, column types or header row are loaded, and the
            // scroll position is restored.
            loadData(false, false, false, false, true);
        }
    }

    static void showLoadMore(SQLiteTableLayoutTable table, boolean visible) {
        table.setLoadMoreVisible(visible);
    }

    /**
     * Does nothing when the layout has no load-more view. The change is posted to the UI thread,
     * so it can be requested from any thread.
     */
    private void setLoadMoreVisible(final boolean visible) {
        if (loadMoreView != null) {
            runOnUiThread(new SetVisibilityRunnable(this, visible));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        boolean proVersion;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_sqlite_table_requery:
                requery();
                break;
            case R.id.menu_sqlite_table_edit:
                proVersion = ProAccessChecker.getInstance(this).hasProAccess();
                if (proVersion) {
                    try {
                        // Edit mode 2 sends the first selected row's cell texts and its tag as the
                        // row id, with the first column name as the id column. With no selection
                        // get(0) throws and the catch makes the tap do nothing.
                        Intent i = new Intent(this, SQLiteTableEditRowActivity.class);
                        i.putExtra("extra_dataTypes", columnTypes);
                        i.putExtra("extra_header", (String[]) LineUtils.copyOf(columnNames, columnNames.length, String[].class));
                        i.putExtra("extra_values", getRowValues());
                        i.putExtra("extra_mode", 2);
                        i.putExtra("extra_tableName", tableName);
                        i.putExtra("extra_rowID", selectedRows.get(0).getTag().toString());
                        i.putExtra("extra_rowIDName", columnNames[0]);
                        startActivityForResult(i, 100);
                    } catch (Exception e) {
                    }
                } else {
                    ProAccessChecker.createProDialog(this).show();
                }
                break;
            case R.id.menu_sqlite_table_add:
                proVersion = ProAccessChecker.getInstance(this).hasProAccess();
                if (proVersion) {
                    // Add mode 1 sends only the types, the header and the table name, with no row
                    // values.
                    Intent intent = new Intent(this, SQLiteTableEditRowActivity.class);
                    intent.putExtra("extra_dataTypes", columnTypes);
                    intent.putExtra("extra_header", (String[]) LineUtils.copyOf(columnNames, columnNames.length, String[].class));
                    intent.putExtra("extra_tableName", tableName);
                    intent.putExtra("extra_rowIDName", columnNames[0]);
                    intent.putExtra("extra_mode", 1);
                    startActivityForResult(intent, 100);
                } else {
                    ProAccessChecker.createProDialog(this).show();
                }
                break;
            case R.id.menu_sqlite_table_copy:
                proVersion = ProAccessChecker.getInstance(this).hasProAccess();
                if (proVersion) {
                    // Copy mode 3 sends the first selected row's values and names the source row
                    // by its tag in extra_copyFromId, not in extra_rowID.
                    Intent i = new Intent(this, SQLiteTableEditRowActivity.class);
                    i.putExtra("extra_dataTypes", columnTypes);
                    i.putExtra("extra_header", (String[]) LineUtils.copyOf(columnNames, columnNames.length, String[].class));
                    i.putExtra("extra_tableName", tableName);
                    i.putExtra("extra_values", getRowValues());
                    i.putExtra("extra_rowIDName", columnNames[0]);
                    i.putExtra("extra_mode", 3);
                    i.putExtra("extra_copyFromId", selectedRows.get(0).getTag().toString());
                    startActivityForResult(i, 100);
                } else {
                    ProAccessChecker.createProDialog(this).show();
                }
                break;
            case R.id.menu_sqlite_table_remove:
                proVersion = ProAccessChecker.getInstance(this).hasProAccess();
                if (proVersion) {
                    deleteSelectedRows();
                } else {
                    ProAccessChecker.createProDialog(this).show();
                }
                break;
            case R.id.menu_sqlite_table_select_columns:
                // The dialog's view is inflated and then bound to columnSelectionModel. The OK
                // button applies the column filter through ApplyFilterClickListener.
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setPositiveButton(R.string.ok, new ApplyFilterClickListener(this));
                alert.setNegativeButton(R.string.cancel, new DismissClickListener(this));
                alert.setOnCancelListener(new TableCancelListener(this));
                alert.setCancelable(true);

                View view = Binder.inflateView(this, R.layout.sqlite_tables_select_columns_layout, null, false);
                view = Binder.bindView(this, view, columnSelectionModel);
                alert.setView(view);
                alert.create().show();
                break;
            default:
                // Unknown items fall back to the base activity's handling.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Every selected row is unhighlighted before the list is emptied.
     */
    static void clearSelection(SQLiteTableLayoutTable table) {
        for (ViewGroup row : table.selectedRows) {
            table.setRowHighlight(row, false);
        }
        table.selectedRows.clear();
    }

    /**
     * Shows the multi-remove view with its remove and cancel buttons in the action bar.
     */
    final void setCustomView(View.OnClickListener listener) {
        View view = getLayoutInflater().inflate(R.layout.custom_ab_sqlite_multiple_remove, null);
        view.findViewById(R.id.custom_ab_sqlite_multiple_remove_ok).setOnClickListener(listener);
        view.findViewById(R.id.custom_ab_sqlite_multiple_remove_cancel).setOnClickListener(listener);
        ActionBar bar = getSupportActionBar();
        bar.setCustomView(view);
        bar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Only turns off display of the custom view. The view itself stays set on the action bar.
     */
    final void removeCustomView() {
        getSupportActionBar().setDisplayShowCustomEnabled(false);
    }

    /**
     * The rows have been removed from the layout, so none of them stays selected.
     */
    final void clearSelectedRows() {
        selectedRows.clear();
    }

    static void showProDialog(SQLiteTableLayoutTable table) {
        ProAccessChecker.createProDialog(table).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor request 100 returning result 101 triggers a full requery. Any other
        // result leaves the table as it is.
        if (requestCode == 100 && resultCode == 101) {
            requery();
        }
    }

    /**
     * Returns one entry per child cell of the first selected row. Children that are not TextViews
     * leave null entries.
     */
    private String[] getRowValues() {
        ViewGroup row = selectedRows.get(0);
        int count = row.getChildCount();
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            View child = row.getChildAt(i);
            if (child instanceof TextView) {
                values[i] = ((TextView) child).getText().toString();
            }
        }
        return values;
    }

    final void deleteSelectedRows() {
        // With nothing selected no statement is sent.
        if (selectedRows.isEmpty()) {
            return;
        }
        String where = "_rowId_ in (";
        // The first row tag gets no leading comma. For example, tags 3 and 7 give "_rowId_ in
        // (3,7)".
        @SuppressWarnings("all") boolean first = true;

        for (ViewGroup row : selectedRows) {
            if (first) {
                first = false;
            } else {
                where += ",";
            }
            where += row.getTag();
        }
        where += ')';

        // Paging is reset before the delete so the refresh afterwards starts at the top with at
        // least the current row count. It clears the selection, so the where clause is built first.
        resetPaging();
        SqliteCommandUtil cmd = SqliteCommandUtil.getInstance();
        cmd.execAsync("delete from " + tableName + " where " + where + ';', new TableRefreshCallback(this));
    }

    /**
     * For example, rowOffset 60 gives a next query of limit 60 offset 0, so the 60 rows already
     * shown return. rowOffset 10 is raised to the minimum of 25.
     */
    final void resetPaging() {
        pageLimit = rowOffset;
        if (pageLimit < 25) {
            pageLimit = 25;
        }
        rowOffset = 0;
        selectionMode = false;
        // The table refresh is posted to the UI thread, so resetPaging can be called from a
        // background callback.
        runOnUiThread(new TableRefreshRunnable(this));
    }

    final String buildQuery() {
        String query;
        if (rawQueryMode) {
            query = rawQuery;
        } else {
            int pageSize;
            // pageLimit is used once and then set back to null, so later pages use the default
            // size of 25.
            if (pageLimit != null) {
                pageSize = pageLimit;
                pageLimit = null;
            } else {
                pageSize = 25;
            }
            if (rawQuery == null) {
                if (sortColumn != null && sortColumn.length() > 0) {
                    String direction = sortAscending ? " asc" : " desc";
                    String order = sortColumn + direction;
                    // For example, sortColumn "name", descending, table t and rowOffset 25 give
                    // "select _rowId_, * from t order by name desc limit 25 offset 25".
                    query = "select _rowId_, * from " + tableName + " order by " + order + " limit " + pageSize + " offset " + rowOffset;
                } else {
                    query = "select _rowId_, * from " + tableName + " limit " + pageSize + " offset " + rowOffset;
                }
            } else {
                // The rawQuery field itself is trimmed and loses one trailing semicolon, so the
                // order and limit clauses can be appended.
                rawQuery = rawQuery.trim();
                if (rawQuery.endsWith(";")) {
                    rawQuery = rawQuery.substring(0, rawQuery.length() - 1);
                }
                String order;
                // The check ignores case, and sort order is added only when the query has no order
                // by of its own. A single space keeps the limit clause separated.
                if (!rawQuery.toLowerCase().contains("order by")) {
                    order = " order by " + sortColumn + (sortAscending ? " asc" : " desc");
                } else {
                    order = " ";
                }
                String limit = " limit " + pageSize + " offset " + rowOffset;
                query = rawQuery + order + limit;
            }
        }
        return query;
    }

    @SuppressWarnings("all")
    final void setMenuState(int state) {
        if ("VIEW".equalsIgnoreCase(tableType)) {
            setItemVisible(requeryItem, true);
            setItemVisible(selectColumnsItem, true);
            setItemVisible(addItem, false);
            setItemVisible(copyItem, false);
            setItemVisible(editItem, false);
            setItemVisible(removeItem, false);
        } else {
            switch (state) {
                case 1: {
                    setItemVisible(addItem, true);
                    setItemVisible(requeryItem, true);
                    setItemVisible(selectColumnsItem, true);
                    setItemVisible(copyItem, false);
                    setItemVisible(editItem, false);
                    setItemVisible(removeItem, false);
                }
                break;
                case 2: {
                    setItemVisible(addItem, true);
                    setItemVisible(copyItem, true);
                    setItemVisible(editItem, true);
                    setItemVisible(removeItem, true);
                    setItemVisible(requeryItem, true);
                    setItemVisible(selectColumnsItem, true);
                }
                break;
                case 3: {
                    setItemVisible(selectColumnsItem, true);
                    setItemVisible(addItem, false);
                    setItemVisible(copyItem, false);
                    setItemVisible(editItem, false);
                    setItemVisible(removeItem, false);
                    setItemVisible(requeryItem, true);
                }
                break;
                case 4: {
                    setItemVisible(requeryItem, true);
                    setItemVisible(selectColumnsItem, true);
                    setItemVisible(addItem, false);
                    setItemVisible(copyItem, false);
                    setItemVisible(editItem, false);
                    setItemVisible(removeItem, false);
                }
                break;
                case 5: {
                    setItemVisible(addItem, false);
                    setItemVisible(copyItem, false);
                    setItemVisible(editItem, false);
                    setItemVisible(removeItem, false);
                    setItemVisible(selectColumnsItem, false);
                    setItemVisible(requeryItem, false);
                }
                break;
                case 6: {
                    setItemVisible(addItem, false);
                    setItemVisible(copyItem, false);
                    setItemVisible(editItem, false);
                    setItemVisible(removeItem, false);
                    setItemVisible(selectColumnsItem, false);
                    setItemVisible(requeryItem, false);
                }
                break;
            }
        }
    }

    /**
     * Menu item fields stay null until onCreateOptionsMenu runs, so null items are skipped.
     */
    private static void setItemVisible(MenuItem item, boolean value) {
        if (item != null) {
            item.setVisible(value);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the shared command state so that onCreate can restore it through restoreState
        // after recreation.
        SqliteCommandUtil.getInstance().saveState(outState);
    }

    /**
     * The OK button is handled by TableDismissListener.
     */
    static void showSortOrderErrorDialog(SQLiteTableLayoutTable table) {
        AlertDialog.Builder alert = new AlertDialog.Builder(table);
        alert.setTitle(R.string.exec_sql_ex_title);
        alert.setMessage(R.string.exec_columns_sql_order_message);
        alert.setPositiveButton(R.string.ok, new TableDismissListener(table));
        alert.create().show();
    }
}
