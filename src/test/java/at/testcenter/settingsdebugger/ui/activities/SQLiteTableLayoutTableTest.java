/*
 * Robolectric tests for the SQLite table browser activity. Each test builds a real database file
 * with a fixed table and view, then opens it through the shared SqliteCommandUtil singleton. The
 * activity is started with intent extras, and the test waits on its loadFinished flag before
 * reading the rendered rows, the count label and the menu. Helpers turn a shown row into "a|b|c"
 * text and the visible menu items into comma-joined titles, so assertions compare plain strings.
 * Loads finish off the main thread, so every step that starts a query is followed by waitUntil.
 */
package at.testcenter.settingsdebugger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.sqlite.ResultCallback;
import at.testcenter.settingsdebugger.sqlite.SqliteCommandUtil;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SQLiteTableLayoutTableTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Path of the database file made in setUp; the requery test edits that file directly, outside
	 * the activity.
	 */
	String path;

	/**
	 * Polls the condition up to 1000 times, idling the paused main looper and sleeping 10 ms
	 * between tries, which gives a background load about ten seconds. On timeout it returns
	 * quietly and leaves the caller's next assertion to fail. The last idle applies UI updates
	 * that were posted together with the final result.
	 */
	static void waitUntil(final BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Callback for SqliteCommandUtil.open that only records success. The field is volatile because
	 * the result may arrive on another thread while waitUntil reads it. onFailure leaves done
	 * false, so openDb's assertTrue fails.
	 */
	static final class Opened implements ResultCallback {
		volatile boolean done;

		public void onResult(final Object result) {
			done = true;
		}

		public void onFailure() {
		}
	}

	/** Table t: 30 rows (id, name, n = 10 * id, r = id / 4, a blob), name NULL in row 2; view v. */
	static String openDb(final File dir) throws Exception {
		// The schema and rows are written through a direct handle and closed first, so
		// SqliteCommandUtil opens a finished file.
		final File file = new File(dir, "t.db");
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("create table t (id INTEGER PRIMARY KEY, name TEXT, n INTEGER, r REAL, b BLOB)");
		for (int i = 1; i <= 30; i++) {
			// Row 2 gets a NULL name. r = i / 4.0 gives 0.25 per id, so id 2 reads 0.5 and id 30
			// reads 7.5. Every row holds the same one-byte blob.
			db.execSQL("insert into t values (?, ?, ?, ?, x'01')", new Object[] {i, i == 2 ? null : "n" + i, i * 10, i / 4.0});
		}
		db.execSQL("create view v as select name, n from t");
		db.close();
		// open reports through the callback rather than returning, hence the wait before the path
		// is handed back.
		final Opened opened = new Opened();
		SqliteCommandUtil.getInstance().open(file.getPath(), opened);
		waitUntil(() -> opened.done);
		assertTrue(opened.done);
		return file.getPath();
	}

	@Before
	public void setUp() throws Exception {
		path = openDb(tmp.getRoot());
	}

	/**
	 * Extras come as key/value pairs; an odd count throws ArrayIndexOutOfBoundsException on
	 * extras[i + 1].
	 */
	static Intent intent(final String... extras) {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), SQLiteTableLayoutTable.class);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	/**
	 * setup() runs create, start and resume, which start the first load; the wait covers its
	 * finish on another thread.
	 */
	static SQLiteTableLayoutTable start(final String... extras) throws InterruptedException {
		final SQLiteTableLayoutTable table = Robolectric.buildActivity(SQLiteTableLayoutTable.class, intent(extras)).setup().get();
		waitUntil(() -> table.loadFinished);
		return table;
	}

	static SQLiteTableLayoutTable start(final String table) throws InterruptedException {
		// tableType is "table" only for t; the activity hides the editing menu items for views.
		return start("tableName", table, "tableType", "t".equals(table) ? "table" : "view");
	}

	/** The cell texts of a shown row, "|" between them. */
	static String cells(final SQLiteTableLayoutTable table, final int row) {
		// Child 0 of tableLayout is the header row and data rows start at 1; each cell is read as
		// a TextView.
		final ViewGroup group = (ViewGroup) table.tableLayout.getChildAt(row);
		final StringBuilder text = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			text.append(i == 0 ? "" : "|").append(((TextView) group.getChildAt(i)).getText());
		}
		return text.toString();
	}

	/**
	 * Tests keep this instance and read it again after later actions, expecting the activity to
	 * toggle the visibility of its items.
	 */
	static MenuBuilder menu(final SQLiteTableLayoutTable table) {
		final MenuBuilder menu = new MenuBuilder(table);
		table.onCreateOptionsMenu(menu);
		return menu;
	}

	/**
	 * Only visible items are counted; an empty string means every item is hidden.
	 */
	static String shown(final MenuBuilder menu) {
		final StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).isVisible()) {
				titles.append(titles.length() == 0 ? "" : ",").append(menu.getItem(i).getTitle());
			}
		}
		return titles.toString();
	}

	static String latestDialogTitle() {
		// Idling first lets a dialog that is shown from a posted runnable exist. The latest dialog
		// stays latest until another is shown or ShadowAlertDialog.reset runs.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	static void reload(final SQLiteTableLayoutTable table, final View clicked) throws InterruptedException {
		clicked.performClick();
		// a dialog's button runs its listener through the main looper: start the reload before waiting for it
		shadowOf(Looper.getMainLooper()).idle();
		waitUntil(() -> table.loadFinished);
	}

	@Test
	public void opensTableWithStickyHeaderAndViewWithReadOnlyMenu() throws Exception {
		// xhdpi means density 2, so the 10 dp cell text reads 20 px below.
		RuntimeEnvironment.setQualifiers("xhdpi");
		final SQLiteTableLayoutTable table = start("t");
		// 26 children are the header plus a first page of 25 of the 30 rows, matching "Count: 25 /
		// 30".
		assertEquals(26, table.tableLayout.getChildCount());
		assertEquals("id|name|n|r|b", cells(table, 0));
		// A NULL shows as "[null]" and a blob as "[binary]".
		assertEquals("2|[null]|20|0.5|[binary]", cells(table, 2));
		// 10 dp text at density 2
		assertEquals(20f, ((TextView) ((ViewGroup) table.tableLayout.getChildAt(2)).getChildAt(0)).getTextSize(), 0f);
		// Each data row is tagged with its rowid as a string.
		assertEquals("2", table.tableLayout.getChildAt(2).getTag());
		assertEquals("Count: 25 / 30", table.countView.getText().toString());
		// With no row selected, a table offers only the pro-gated Add; Edit, Copy and Remove
		// appear after selection.
		assertEquals("Requery,Columns,PRO  Add", shown(menu(table)));

		// Scrolling the body by 200 moves the header row down by the same 200, so the header stays
		// pinned at the top.
		table.headerScroll.scrollTo(0, 200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(200, table.headerScroll.getScrollY());
		assertEquals(200f, table.tableLayout.getChildAt(0).getY(), 0f);

		final SQLiteTableLayoutTable view = start("v");
		assertEquals("name|n", cells(view, 0));
		assertEquals("[null]|20", cells(view, 2));
		final MenuBuilder menu = menu(view);
		// On a view, a tap leaves the menu unchanged and a long press is not handled (false).
		view.tableLayout.getChildAt(1).performClick();
		assertFalse(view.tableLayout.getChildAt(1).performLongClick());
		assertEquals("Requery,Columns", shown(menu));
	}

	@Test
	public void headerTapSortsAndTapAgainReverses() throws Exception {
		final SQLiteTableLayoutTable table = start("t");
		// Child 1 of the header is "name". The first tap sorts ascending, where SQLite puts NULL
		// (id 2) first, then "n1". The second tap reverses the order, and because the column is
		// compared as text, "n9" comes highest. The count stays 25 / 30 because sorting reloads
		// from the first page.
		reload(table, ((ViewGroup) table.tableLayout.getChildAt(0)).getChildAt(1));
		assertEquals("2|[null]|20|0.5|[binary]", cells(table, 1));
		assertEquals("1|n1|10|0.25|[binary]", cells(table, 2));
		reload(table, ((ViewGroup) table.tableLayout.getChildAt(0)).getChildAt(1));
		assertEquals("9|n9|90|2.25|[binary]", cells(table, 1));
		assertEquals("Count: 25 / 30", table.countView.getText().toString());
	}

	@Test
	public void loadMoreIsProAndAppendsTheRestBehindTheGate() throws Exception {
		final SQLiteTableLayoutTable table = start("t");
		final TextView loadMore = (TextView) table.loadMoreView;
		assertEquals(View.VISIBLE, loadMore.getVisibility());
		assertEquals("PRO  Load more", loadMore.getText().toString());
		// The tap only opens the pro dialog; no rows are appended, so there are still 26 children.
		loadMore.performClick();
		assertEquals("Pro feature", latestDialogTitle());
		assertEquals(26, table.tableLayout.getChildCount());

		// The gated path is called directly with just the last flag set. It appends the remaining
		// 5 rows, puts id 30 at child 30, and hides load-more once all 30 rows are shown.
		table.loadData(false, false, false, false, true);
		waitUntil(() -> table.loadFinished);
		assertEquals(31, table.tableLayout.getChildCount());
		assertEquals("30|n30|300|7.5|[binary]", cells(table, 30));
		assertEquals("Count: 30 / 30", table.countView.getText().toString());
		assertEquals(View.GONE, loadMore.getVisibility());
	}

	static AlertDialog openColumnDialog(final SQLiteTableLayoutTable table) {
		// Opens the column dialog through the Columns menu item and idles so the dialog exists
		// before it is fetched.
		shadowOf(table).clickMenuItem(R.id.menu_sqlite_table_select_columns);
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void columnDialogShowsChosenColumnsInOrderAndRejectsBadOrder() throws Exception {
		final SQLiteTableLayoutTable table = start("t");
		final MenuBuilder menu = menu(table);
		AlertDialog dialog = openColumnDialog(table);
		final ListView list = (ListView) dialog.findViewById(R.id.sqlite_select_columns_list);
		// "All" unchecks every column, then name and b by their check boxes, r by its row
		list.getChildAt(0).findViewById(R.id.sqlite_select_columns_check).performClick();
		list.getChildAt(2).findViewById(R.id.sqlite_select_columns_check).performClick();
		list.getChildAt(4).performClick();
		list.getChildAt(5).findViewById(R.id.sqlite_select_columns_check).performClick();
		((EditText) dialog.findViewById(R.id.sqlite_select_columns_order)).setText("r desc");
		reload(table, dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("name|r|b", cells(table, 0));
		assertEquals("n30|7.5|[binary]", cells(table, 1));
		// A custom column choice leaves only Requery and Columns visible.
		assertEquals("Requery,Columns", shown(menu));

		dialog = openColumnDialog(table);
		((EditText) dialog.findViewById(R.id.sqlite_select_columns_order)).setText("nosuch desc");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("SQL error", latestDialogTitle());
		assertEquals("n30|7.5|[binary]", cells(table, 1));
		shadowOf(table).clickMenuItem(R.id.menu_sqlite_table_requery);
		waitUntil(() -> table.loadFinished);
		assertEquals("name|r|b", cells(table, 0));
		assertEquals("n30|7.5|[binary]", cells(table, 1));
	}

	@Test
	public void rowTapSelectsLongPressMultiSelectsAndRemoveDeletesBehindTheGate() throws Exception {
		final SQLiteTableLayoutTable table = start("t");
		final MenuBuilder menu = menu(table);
		// Child 3 is the row with id 3.
		final ViewGroup row = (ViewGroup) table.tableLayout.getChildAt(3);
		row.performClick();
		// A tap marks the row's cells with the orange highlight and reveals the pro-gated Edit,
		// Copy and Remove.
		assertEquals(table.getResources().getColor(R.color.holo_orange_light), ((ColorDrawable) row.getChildAt(0).getBackground()).getColor());
		assertEquals("Requery,Columns,PRO  Add,PRO  Edit,PRO  Copy,PRO  Remove", shown(menu));
		for (final int item : new int[] {R.id.menu_sqlite_table_edit, R.id.menu_sqlite_table_copy, R.id.menu_sqlite_table_add, R.id.menu_sqlite_table_remove}) {
			// Reset so that the title read below comes from this item's click, not from an earlier
			// dialog.
			ShadowAlertDialog.reset();
			shadowOf(table).clickMenuItem(item);
			assertEquals("Pro feature", latestDialogTitle());
		}

		// A long press returns true and starts multi-select. A further tap adds row 2, hides every
		// menu item and swaps in the action bar's custom OK/Cancel view.
		assertTrue(table.tableLayout.getChildAt(1).performLongClick());
		table.tableLayout.getChildAt(2).performClick();
		assertEquals("", shown(menu));
		final ActionBar bar = table.getSupportActionBar();
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0);
		ShadowAlertDialog.reset();
		bar.getCustomView().findViewById(R.id.custom_ab_sqlite_multiple_remove_ok).performClick();
		assertEquals("Pro feature", latestDialogTitle());
		// the row tapped before the long press stays selected
		assertEquals(3, table.selectedRows.size());

		// The gated delete is run directly on ids 1 to 3, leaving 27 rows with id 4 first. The r
		// value 1.0 shows as "1".
		table.deleteSelectedRows();
		waitUntil(() -> table.countView.getText().toString().equals("Count: 25 / 27"));
		assertEquals("4|n4|40|1|[binary]", cells(table, 1));
		// Cancel leaves multi-select, which clears the custom display flag and brings back the
		// no-selection menu.
		bar.getCustomView().findViewById(R.id.custom_ab_sqlite_multiple_remove_cancel).performClick();
		assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM);
		assertEquals("Requery,Columns,PRO  Add", shown(menu));
	}

	@Test
	public void requeryRawQueryAndRecreate() throws Exception {
		// Built through a controller so that the same activity can be recreated later.
		final ActivityController<SQLiteTableLayoutTable> controller = Robolectric.buildActivity(SQLiteTableLayoutTable.class, intent("tableName", "t", "tableType", "table")).setup();
		final SQLiteTableLayoutTable table = controller.get();
		waitUntil(() -> table.loadFinished);
		// Row 1 is removed behind the activity's back; Requery re-reads the file, so id 2 comes
		// first and the total falls to 29.
		final SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("delete from t where id = 1");
		db.close();
		shadowOf(table).clickMenuItem(R.id.menu_sqlite_table_requery);
		waitUntil(() -> table.loadFinished);
		assertEquals("2|[null]|20|0.5|[binary]", cells(table, 1));
		assertEquals("Count: 25 / 29", table.countView.getText().toString());

		final SqliteCommandUtil before = SqliteCommandUtil.getInstance();
		// Recreation is expected to bring a new SqliteCommandUtil instance while the reloaded
		// activity shows the same rows and count.
		controller.recreate();
		final SQLiteTableLayoutTable recreated = controller.get();
		waitUntil(() -> recreated.loadFinished);
		assertNotSame(before, SqliteCommandUtil.getInstance());
		assertEquals("2|[null]|20|0.5|[binary]", cells(recreated, 1));
		assertEquals("Count: 25 / 29", recreated.countView.getText().toString());

		// A rawQuery extra runs that SQL as given. Values of n above 250 are 260 to 300, which
		// makes 5 rows, "Count: 5 / 5" and no menu items.
		final SQLiteTableLayoutTable raw = start("rawQuery", "select name, n from t where n > 250");
		assertEquals("name|n", cells(raw, 0));
		assertEquals("n26|260", cells(raw, 1));
		assertEquals(6, raw.tableLayout.getChildCount());
		assertEquals("Count: 5 / 5", raw.countView.getText().toString());
		assertEquals("", shown(menu(raw)));

		// A failing raw query still sets loadFinished but shows no rows, not even a header.
		final SQLiteTableLayoutTable failed = start("rawQuery", "select * from nosuch");
		assertTrue(failed.loadFinished);
		assertEquals(0, failed.tableLayout.getChildCount());
	}

	@Test
	public void buildQueryPagesAndOrders() throws Exception {
		final SQLiteTableLayoutTable table = start("t");
		// With rowOffset 50, resetPaging gives limit 50 at offset 0, so one query returns every
		// row loaded so far. Setting rowOffset to 10 afterwards gives the page size 25 at offset
		// 10.
		table.rowOffset = 50;
		table.resetPaging();
		assertEquals("select _rowId_, * from t limit 50 offset 0", table.buildQuery());
		table.rowOffset = 10;
		assertEquals("select _rowId_, * from t limit 25 offset 10", table.buildQuery());
		table.resetPaging();
		// The sort column and direction go into an order by clause placed before the paging.
		table.sortColumn = "n";
		table.sortAscending = false;
		assertEquals("select _rowId_, * from t order by n desc limit 25 offset 0", table.buildQuery());
		// A raw query is trimmed and its trailing semicolon dropped before the paging is added.
		// The sort is added only when the query has no order by of its own; the double space is
		// expected. In rawQueryMode the query is returned unchanged, without paging.
		table.rawQuery = " select _rowId_, name from t;";
		assertEquals("select _rowId_, name from t order by n desc limit 25 offset 0", table.buildQuery());
		table.rawQuery = "select _rowId_, name from t order by r";
		assertEquals("select _rowId_, name from t order by r  limit 25 offset 0", table.buildQuery());
		table.rawQueryMode = true;
		assertEquals("select _rowId_, name from t order by r", table.buildQuery());
	}

	@Test
	public void menuStates() throws Exception {
		final SQLiteTableLayoutTable table = start("t");
		final MenuBuilder menu = menu(table);
		// Visible items expected for menu states 1 to 6, in order.
		final String[] expected = {"Requery,Columns,PRO  Add", "Requery,Columns,PRO  Add,PRO  Edit,PRO  Copy,PRO  Remove",
				"Requery,Columns", "Requery,Columns", "", ""};
		for (int state = 1; state <= 6; state++) {
			table.setMenuState(state);
			assertEquals(expected[state - 1], shown(menu));
		}
		// "VIEW" in upper case is still treated as a view and gets no editing items in state 2.
		table.tableType = "VIEW";
		table.setMenuState(2);
		assertEquals("Requery,Columns", shown(menu));
	}
}
