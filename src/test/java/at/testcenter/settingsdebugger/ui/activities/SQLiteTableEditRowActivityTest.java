/*
 * Tests SQLiteTableEditRowActivity on top of a SQLiteTableLayoutTable opened on table t through
 * helpers from SQLiteTableLayoutTableTest. Each test taps a shown row and copies its cell texts
 * and id into the intent for add, edit or copy. It then starts the editor, fills the fields, and
 * saves or cancels. Results are checked through the activity's result code and by reading the row
 * back over a separate read-only connection.
 */
package at.testcenter.settingsdebugger.ui.activities;

import static at.testcenter.settingsdebugger.ui.activities.SQLiteTableLayoutTableTest.cells;
import static at.testcenter.settingsdebugger.ui.activities.SQLiteTableLayoutTableTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import at.testcenter.settingsdebugger.lite.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SQLiteTableEditRowActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	String path;
	SQLiteTableLayoutTable table;

	@Before
	public void setUp() throws Exception {
		path = SQLiteTableLayoutTableTest.openDb(tmp.getRoot());
		table = SQLiteTableLayoutTableTest.start("t");
		// Column types are set once the table load has finished, and the editor intent needs them.
		waitUntil(() -> table.columnTypes != null);
	}

	/** Starts the editor with the extras the table's add (1), edit (2) or copy (3) item gives for a tapped row. */
	SQLiteTableEditRowActivity editor(final int mode, final int shownRow) {
		// In this data, shown row n holds the row with id n, as the stored checks below confirm.
		final ViewGroup row = (ViewGroup) table.tableLayout.getChildAt(shownRow);
		row.performClick();
		final String[] values = new String[row.getChildCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = ((TextView) row.getChildAt(i)).getText().toString();
		}
		final Intent intent = new Intent(table, SQLiteTableEditRowActivity.class).putExtra("extra_dataTypes", table.columnTypes)
				.putExtra("extra_header", table.columnNames).putExtra("extra_tableName", "t")
				.putExtra("extra_rowIDName", table.columnNames[0]).putExtra("extra_mode", mode);
		if (mode != 1) {
			// The row's tag carries its id. Edit sends it as extra_rowID, copy as
			// extra_copyFromId.
			intent.putExtra("extra_values", values).putExtra(mode == 2 ? "extra_rowID" : "extra_copyFromId", row.getTag().toString());
		}
		return Robolectric.buildActivity(SQLiteTableEditRowActivity.class, intent).setup().get();
	}

	static EditText field(final SQLiteTableEditRowActivity editor, final int column) {
		// Fields alternate label and edit box, so column c's box is child 2c+1; for example,
		// column 1 is child 3.
		return (EditText) ((ViewGroup) editor.findViewById(R.id.sqlite_edit_row_fields)).getChildAt(2 * column + 1);
	}

	String stored(final int id) {
		final SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		// hex(b) turns the blob into comparable text. A NULL column concatenates as "null", and
		// hex of NULL gives an empty string.
		final Cursor c = db.rawQuery("select id, name, n, r, hex(b) from t where id = " + id, null);
		String row = null;
		if (c.moveToFirst()) {
			row = c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4);
		}
		c.close();
		db.close();
		// Null when no row has the id.
		return row;
	}

	static void save(final SQLiteTableEditRowActivity editor) {
		editor.findViewById(R.id.sqlite_edit_row_save).performClick();
	}

	@Test
	public void editUpdatesChangedColumnsAndTheTableRequeries() throws Exception {
		final SQLiteTableEditRowActivity editor = editor(2, 2);
		final ViewGroup fields = (ViewGroup) editor.findViewById(R.id.sqlite_edit_row_fields);
		// Five columns give ten children, a label and a field for each.
		assertEquals(10, fields.getChildCount());
		assertEquals("name (TEXT)", ((TextView) fields.getChildAt(2)).getText().toString());
		assertEquals("[null]", field(editor, 1).getText().toString());
		// Null and blob values show as placeholders rather than as data.
		assertEquals("[binary]", field(editor, 4).getText().toString());
		field(editor, 1).setText("two");
		field(editor, 2).setText("");
		save(editor);
		assertTrue(editor.isFinishing());
		assertEquals(101, shadowOf(editor).getResultCode());
		// Clearing n stored NULL, and the untouched "[binary]" placeholder left the blob as 01.
		assertEquals("2|two|null|0.5|01", stored(2));

		// Simulates the editor returning 101, which makes the table requery.
		table.onActivityResult(100, 101, null);
		waitUntil(() -> table.loadFinished);
		assertEquals("2|two|[null]|0.5|[binary]", cells(table, 2));
	}

	@Test
	public void addAndCopyInsertRows() throws Exception {
		final SQLiteTableEditRowActivity add = editor(1, 1);
		assertEquals("", field(add, 1).getText().toString());
		field(add, 1).setText("new");
		field(add, 2).setText("5");
		save(add);
		assertEquals(101, shadowOf(add).getResultCode());
		// The inserted row reads back as id 31, with r NULL and b empty.
		assertEquals("31|new|5|null|", stored(31));

		final SQLiteTableEditRowActivity copy = editor(3, 3);
		// Copy prefills the source id, yet the saved row gets the new id 32 and row 3 stays
		// unchanged.
		assertEquals("3", field(copy, 0).getText().toString());
		field(copy, 2).setText("7");
		save(copy);
		assertEquals(101, shadowOf(copy).getResultCode());
		assertEquals("32|n3|7|0.75|01", stored(32));
		assertEquals("3|n3|30|0.75|01", stored(3));
	}

	@Test
	public void failingSaveShowsErrorAndCancelChangesNothing() throws Exception {
		final SQLiteTableEditRowActivity editor = editor(2, 1);
		// Giving row 1 the existing id 2 breaks the uniqueness of the id column.
		field(editor, 0).setText("2");
		save(editor);
		final AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(error).getTitle().toString());
		// The dialog carries the SQLite error text, here a UNIQUE failure, and the editor stays
		// open.
		assertTrue(shadowOf(error).getMessage().toString().contains("UNIQUE"));
		assertFalse(editor.isFinishing());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(error.isShowing());

		editor.findViewById(R.id.sqlite_edit_row_cancel).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		// Cancelling after the failed save leaves row 1 as it was.
		assertEquals("1|n1|10|0.25|01", stored(1));
	}
}
