/*
 * Exercises SQLiteDbActivity against a real SQLite file in a temporary folder. Setup builds a
 * schema with two tables, an index, a trigger and a view, and tightens the file to owner-only
 * access. It then opens the activity on the file through the fileName extra and waits until the
 * six schema rows show. Helpers read list rows with their group headers, tap or long-press rows by
 * name, and drive the execute-SQL dialog. The SqliteCommandUtil singleton keeps the open database
 * across steps and is closed after each test.
 */
package at.testcenter.settingsdebugger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.shell.CommandBuilder;
import at.testcenter.settingsdebugger.shell.OutputListener;
import at.testcenter.settingsdebugger.shell.Shell;
import at.testcenter.settingsdebugger.sqlite.SqliteCommandUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SQLiteDbActivityTest {
	/**
	 * Expected rows in list order: tables first, with each group's first row prefixed by its
	 * header. android_metadata is the table Android's SQLiteDatabase adds to databases it creates.
	 */
	static final List<String> SCHEMA = List.of("Tables:a", "android_metadata", "b", "Indexes:ib", "Triggers:tr", "Views:v");
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	File db;
	ActivityController<SQLiteDbActivity> controller;
	SQLiteDbActivity activity;

	static void waitUntil(final BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns null when the path cannot be read, such as after deletion. Polling conditions
	 * therefore call equals on the literal, not on the result.
	 */
	static String mode(final File f) {
		try {
			return PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath()));
		} catch (final Exception e) {
			return null;
		}
	}

	/**
	 * setup() runs the whole create, start and resume sequence, but the schema load runs
	 * asynchronously and must be awaited.
	 */
	ActivityController<SQLiteDbActivity> start(final File file) {
		return Robolectric.buildActivity(SQLiteDbActivity.class, new Intent().putExtra("fileName", file.getPath())).setup();
	}

	/** The rows of the list; a row whose header shows reads "Header:name". */
	List<String> rows() {
		final ListView list = (ListView) activity.findViewById(R.id.sqlite_db_list);
		final List<String> r = new ArrayList<String>();
		// Builds every row from the adapter rather than from laid-out children, so rows off screen
		// are included.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			final View row = list.getAdapter().getView(i, null, list);
			final TextView h = (TextView) row.findViewById(R.id.sqlite_db_item_header);
			r.add((h.getVisibility() == View.VISIBLE ? h.getText() + ":" : "") + ((TextView) row.findViewById(R.id.sqlite_db_item_name)).getText());
		}
		return r;
	}

	/** Taps the row, or long-presses it, and says whether the row handled it. */
	boolean clickRow(final String name, final boolean longPress) {
		final ListView list = (ListView) activity.findViewById(R.id.sqlite_db_list);
		boolean consumed = false;
		// Only laid-out children are searched; a name not on screen leaves consumed false.
		for (int i = 0; i < list.getChildCount(); i++) {
			final TextView t = (TextView) list.getChildAt(i).findViewById(R.id.sqlite_db_item_name);
			if (t.getText().toString().equals(name)) {
				// The click goes to the name view itself, so the result is that view's own click
				// or long-click handling.
				consumed = longPress ? t.performLongClick() : t.performClick();
			}
		}
		return consumed;
	}

	void clickRow(final String name) {
		clickRow(name, false);
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title(final AlertDialog d) {
		return d == null ? null : shadowOf(d).getTitle().toString();
	}

	/** Runs sql through the menu's dialog and returns the title of the dialog that follows, if any. */
	String runSql(final String sql) {
		shadowOf(activity).clickMenuItem(R.id.menu_sqlite_db_exec_sql);
		final AlertDialog input = dialog();
		((EditText) input.findViewById(R.id.alertdialog_title_edittext_edittext)).setText(sql);
		input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// If no new dialog replaced the input dialog, the SQL produced no follow-up dialog and
		// null is returned.
		return dialog() == input ? null : title(dialog());
	}

	@Before
	public void open() throws Exception {
		db = new File(tmp.getRoot(), "test.db");
		final SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
		d.execSQL("create table b (x)");
		d.execSQL("create table a (y integer primary key, z text)");
		d.execSQL("create index ib on b (x)");
		d.execSQL("create trigger tr after insert on a begin delete from b; end");
		d.execSQL("create view v as select * from a");
		d.close();
		// Starting owner-only lets the tests tell the activity's loosened modes apart from the
		// original ones.
		Files.setPosixFilePermissions(db.toPath(), PosixFilePermissions.fromString("rw-------"));
		controller = start(db);
		activity = controller.get();
		// Six rows: three tables, the index, the trigger and the view.
		waitUntil(() -> rows().size() == 6);
	}

	@After
	public void close() throws Exception {
		// The singleton outlives the activity. Clearing keepOpen and closing it stops an open
		// database from leaking into the next test.
		SqliteCommandUtil.getInstance().setKeepOpen(false);
		SqliteCommandUtil.getInstance().close();
	}

	@Test
	public void listsSchemaWithLoosenedModesAndRestoresThemOnLeaving() throws Exception {
		assertEquals(SCHEMA, rows());
		assertEquals("test.db", ((TextView) activity.findViewById(R.id.sqlite_db_name)).getText().toString());
		// While the screen is open, the file is world read-write and its folder is world rwx.
		assertEquals("rw-rw-rw-", mode(db));
		assertEquals("rwxrwxrwx", mode(tmp.getRoot()));

		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// Leaving through the home button closes the database instead of keeping it open.
		assertEquals("db not opened!", SqliteCommandUtil.getInstance().toString());
		// The modes are restored after destroy returns, so the test polls for them.
		waitUntil(() -> "rw-------".equals(mode(db)) && "rwx------".equals(mode(tmp.getRoot())));
		assertEquals("rw-------", mode(db));
		assertEquals("rwx------", mode(tmp.getRoot()));
	}

	@Test
	public void failedOpenShowsMessageClosesAndKeepsTheFile() throws Exception {
		final File junk = new File(tmp.getRoot(), "junk.db");
		// Three hundred bytes of text that SQLite cannot open as a database. The second case is a
		// path inside a folder that does not exist.
		Files.writeString(junk.toPath(), "not a database ".repeat(20));
		for (final File file : new File[] {junk, new File(tmp.getRoot(), "gone/x.db")}) {
			// Clearing toasts makes the assertion see only the toast from this open.
			ShadowToast.reset();
			final SQLiteDbActivity failed = start(file).get();
			waitUntil(() -> failed.isFinishing());
			assertTrue(failed.isFinishing());
			assertEquals(failed.getString(R.string.exec_while_open_db), ShadowToast.getTextOfLatestToast());
		}
		// A failed open must leave the file in place.
		assertTrue(junk.exists());
	}

	@Test
	public void indexAndLongPressedTableShowProDialogAndTableOpensTableScreenKeepingDbOpen() throws Exception {
		clickRow("ib");
		final AlertDialog indexDialog = dialog();
		assertEquals(activity.getString(R.string.pro_title), title(indexDialog));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The long press is consumed and opens a fresh pro dialog rather than reusing the index
		// one.
		assertTrue(clickRow("a", true));
		assertNotSame(indexDialog, dialog());
		assertEquals(activity.getString(R.string.pro_title), title(dialog()));
		assertNull(shadowOf(activity).getNextStartedActivity());

		clickRow("a");
		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SQLiteTableLayoutTable.class.getName(), started.getComponent().getClassName());
		assertEquals("a", started.getStringExtra("tableName"));
		assertEquals("table", started.getStringExtra("tableType"));

		controller.pause().stop().destroy();
		// Going to the table screen keeps the database open and the file loosened, unlike leaving
		// with home.
		assertEquals("dbName: " + db.getPath(), SqliteCommandUtil.getInstance().toString());
		assertEquals("rw-rw-rw-", mode(db));
	}

	@Test
	public void runsSqlFromTheMenu() throws Exception {
		// Blank input produces no dialog at all.
		assertNull(runSql("  "));
		// Dot commands get the not-supported dialog. A syntax error and a missing table both get
		// the exception dialog.
		assertEquals(activity.getString(R.string.not_supported_header), runSql(".pragma x"));
		assertEquals(activity.getString(R.string.exec_sql_ex_title), runSql("selec * from a"));
		assertEquals(activity.getString(R.string.exec_sql_ex_title), runSql("insert into none values (1)"));

		// A query opens the table screen with the raw SQL instead of showing a dialog.
		assertNull(runSql("select * from a"));
		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SQLiteTableLayoutTable.class.getName(), started.getComponent().getClassName());
		assertEquals("select * from a", started.getStringExtra("rawQuery"));

		// A statement that returns no rows ends with the done dialog, whose positive button
		// reloads the schema list.
		assertEquals(activity.getString(R.string.exec_sql_done_title), runSql("create table c (q)"));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> rows().contains("c"));
		assertEquals(List.of("Tables:a", "android_metadata", "b", "c", "Indexes:ib", "Triggers:tr", "Views:v"), rows());
	}

	@Test
	public void deletesDbAndCompanionFilesAfterConfirming() throws Exception {
		// A journal file beside the database must be removed along with it.
		final File journal = new File(db.getPath() + "-journal");
		journal.createNewFile();
		shadowOf(activity).clickMenuItem(R.id.menu_sqlite_db_delete);
		assertEquals(activity.getString(R.string.delete_file_title), title(dialog()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> activity.isFinishing() && !db.exists() && !journal.exists());
		assertTrue(activity.isFinishing());
		// 101 is the result code the activity reports after deleting.
		assertEquals(101, shadowOf(activity).getResultCode());
		assertFalse(db.exists() || journal.exists());
	}

	@Test
	public void refreshTappedTwiceShowsChangedSchemaOnce() throws Exception {
		// The schema is changed through a separate connection, so only the refreshes can pick the
		// change up.
		final SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		d.execSQL("drop view v");
		d.execSQL("create view w as select * from b");
		d.close();
		shadowOf(activity).clickMenuItem(R.id.menu_sqlite_db_refresh);
		shadowOf(activity).clickMenuItem(R.id.menu_sqlite_db_refresh);
		waitUntil(() -> rows().contains("Views:w"));
		// Both reloads queued their shell steps before the first list came, so a command queued
		// now ends after the second reload has delivered too.
		final AtomicBoolean quiet = new AtomicBoolean();
		// The command's only useful effect is onFinished, whose flag ends the wait below.
		Shell.getInstance().execute(new CommandBuilder().setCommand("true").setListener(new OutputListener() {
			public void onLine(final String line) { }
			public void onFailure() { }
			public void onFinished(final List<String> lines) { quiet.set(true); }
		}).build());
		waitUntil(quiet::get);
		// Views:w appears once and v is gone, so the second reload replaced the list rather than
		// appending to it.
		assertEquals(List.of("Tables:a", "android_metadata", "b", "Indexes:ib", "Triggers:tr", "Views:w"), rows());
	}
}
