/*
 * Robolectric tests for the shared-preferences editor activity. Each test writes an XML
 * preferences file into a temporary folder, starts the activity with that path in the "fileName"
 * extra, and waits until the view model has items or the activity finishes. Rows are read back
 * through the list adapter as "type key=value" strings, and dialogs are reached as the latest
 * shadowed alert dialog. The tests cover parsing, search, editing by type, swipe-to-remove with
 * undo, the pro-gated save, delete and backup together with their gated code run directly, and
 * leaving with unsaved changes.
 */
package at.testcenter.settingsdebugger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import at.testcenter.settingsdebugger.lite.R;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.widget.SearchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsActivityTest {
	/**
	 * One entry of each kind. "&amp;" must read back as "&", and the string set is expected to be
	 * left out of the list.
	 */
	static final String PREFS = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
			+ "    <string name=\"user\">Anna &amp; Bob</string>\n"
			+ "    <set name=\"tags\">\n        <string>a</string>\n    </set>\n"
			+ "    <int name=\"count\" value=\"3\" />\n"
			+ "    <long name=\"stamp\" value=\"1700000000000\" />\n"
			+ "    <float name=\"ratio\" value=\"1.5\" />\n"
			+ "    <boolean name=\"enabled\" value=\"true\" />\n</map>\n";
	/**
	 * Expected rows in file order; the tags set is not among them.
	 */
	static final List<String> ROWS = List.of("string user=Anna & Bob", "int count=3",
			"long stamp=1700000000000", "float ratio=1.5", "boolean enabled=true");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File file;

	static void waitUntil(final BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	SharedPrefsActivity open(final String content) throws Exception {
		// The file name is fixed, so every call rewrites the same file and `file` always points to
		// it.
		file = new File(tmp.getRoot(), "app_prefs.xml");
		Files.writeString(file.toPath(), content);
		final SharedPrefsActivity a = Robolectric.buildActivity(SharedPrefsActivity.class,
				new Intent().putExtra("fileName", file.getPath())).setup().get();
		// Waiting also ends when the activity finishes, which happens for an empty or unreadable
		// file.
		waitUntil(() -> a.prefsViewModel.allItems.size() > 0 || a.isFinishing());
		return a;
	}

	static List<String> rows(final SharedPrefsActivity a) {
		final ListView list = (ListView) a.findViewById(R.id.prefs_edit_listview);
		final List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position, so every
			// entry is read, not only the rows laid out on screen.
			final View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.pref_item_type) + " " + text(row, R.id.pref_item_key) + "=" + text(row, R.id.pref_item_value));
		}
		return rows;
	}

	static String text(final View parent, final int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title(final AlertDialog d) {
		return shadowOf(d).getTitle().toString();
	}

	static void click(final AlertDialog d, final int button) {
		d.getButton(button).performClick();
		// Idling runs the button's listener and shows any dialog that follows it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MenuBuilder menu(final SharedPrefsActivity a) {
		final MenuBuilder menu = new MenuBuilder(a);
		a.onCreateOptionsMenu(menu);
		return menu;
	}

	String content() {
		// An empty result when the file cannot be read, for example after it is deleted, lets wait
		// conditions keep polling.
		try {
			return Files.readString(file.toPath());
		} catch (final Exception e) {
			return "";
		}
	}

	@Test
	public void opensFileWithItsNameAndEveryReadableEntry() throws Exception {
		final SharedPrefsActivity a = open(PREFS);
		// The label shows only the file name, not its path.
		assertEquals("app_prefs.xml", text(a.getWindow().getDecorView(), R.id.prefs_edit_file_name));
		assertEquals(ROWS, rows(a));
		assertFalse(a.isFinishing());

		// An empty map finishes the activity with a toast, and removing a missing key reports
		// false. Unparsable content finishes with the read-error toast.
		final SharedPrefsActivity empty = open("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map />\n");
		assertTrue(empty.isFinishing());
		assertEquals(a.getString(R.string.no_shared_prefs_entries), ShadowToast.getTextOfLatestToast());
		assertFalse(empty.editor.removeSetting("count"));
		assertTrue(open("not a preferences file\n").isFinishing());
		assertTrue(ShadowToast.showedToast(a.getString(R.string.error_reading_shared_prefs_file)));
	}

	@Test
	public void searchFiltersEntriesByKeyAsTheUserTypes() throws Exception {
		final SharedPrefsActivity a = open(PREFS);
		final SearchView search = (SearchView) menu(a).findItem(R.id.menu_shared_prefs_search).getActionView();
		// "U" matches keys containing u in either case, which are user and count; an empty query
		// shows all rows again.
		search.setQuery("U", false);
		assertEquals(ROWS.subList(0, 2), rows(a));
		search.setQuery("", false);
		assertEquals(ROWS, rows(a));
	}

	@Test
	public void tappingAnEntryEditsItsValueByType() throws Exception {
		final SharedPrefsActivity a = open(PREFS);
		final ListView list = (ListView) a.findViewById(R.id.prefs_edit_listview);
		// Position 4 is the boolean. Its choice list preselects position 0 for true, and picking 1
		// then OK stores false.
		list.performItemClick(null, 4, 4);
		final ListView choices = (ListView) dialog().findViewById(R.id.alertdialog_title_listview_list);
		assertEquals(0, choices.getCheckedItemPosition());
		choices.performItemClick(null, 1, 1);
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		// The int entry opens a signed-number editor prefilled with "3", which is changed to 42.
		list.performItemClick(null, 1, 1);
		EditText edit = (EditText) dialog().findViewById(R.id.alertdialog_title_edittext_edittext);
		assertEquals("3", edit.getText().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, edit.getInputType());
		edit.setText("42");
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		// The string entry uses a plain text editor; the negative button throws away "Eve", so the
		// user row keeps its value.
		list.performItemClick(null, 0, 0);
		edit = (EditText) dialog().findViewById(R.id.alertdialog_title_edittext_edittext);
		assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType());
		edit.setText("Eve");
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);

		assertEquals(List.of(ROWS.get(0), "int count=42", ROWS.get(2), ROWS.get(3), "boolean enabled=false"), rows(a));
		assertTrue(a.prefsViewModel.isDirty());
	}

	@Test
	public void swipingRemovesAnEntryAndUndoBringsItBack() throws Exception {
		final SharedPrefsActivity a = open(PREFS);
		final ListView list = (ListView) a.findViewById(R.id.prefs_edit_listview);
		final int[] at = new int[2];
		list.getLocationOnScreen(at);
		final View row = list.getChildAt(1);
		// The touch point is 10 px inside the list's left edge at the vertical middle of row 1
		// ("int count"); the swipe ends 60% of the list width further right.
		final float x = at[0] + 10, y = at[1] + row.getTop() + row.getHeight() / 2f, to = x + list.getWidth() * 0.6f;
		final long t = SystemClock.uptimeMillis();
		// a quick tap that moves a little sideways is no swipe
		list.dispatchTouchEvent(MotionEvent.obtain(t - 500, t - 500, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t - 500, t - 490, MotionEvent.ACTION_MOVE, x + 5, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t - 500, t - 490, MotionEvent.ACTION_UP, x + 5, y, 0));
		// Idling for a second lets delayed callbacks and animations finish before the rows are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ROWS, rows(a));
		// A 150 ms drag across 60% of the width removes the row.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(List.of(ROWS.get(0), ROWS.get(2), ROWS.get(3), ROWS.get(4)), rows(a));
		assertEquals(View.VISIBLE, a.undoView.getVisibility());
		// The undo bar counts removals; undo puts the row back in its place and hides the bar.
		assertEquals("1 removed", a.undoCountView.getText().toString());
		a.findViewById(R.id.undo_swipe_to_dismiss_undo).performClick();
		assertEquals(ROWS, rows(a));
		assertEquals(View.GONE, a.undoView.getVisibility());
	}

	@Test
	public void saveDeleteAndBackupArePro() throws Exception {
		final SharedPrefsActivity a = open(PREFS);
		final MenuBuilder menu = menu(a);
		// Save, delete and backup each carry the pro prefix and open the pro dialog without
		// closing the activity.
		for (final int id : new int[] {R.id.menu_shared_prefs_save, R.id.menu_shared_prefs_delete, R.id.menu_shared_prefs_backup}) {
			assertTrue(menu.findItem(id).getTitle().toString().startsWith(a.getString(R.string.pro)));
			shadowOf(a).clickMenuItem(id);
			assertEquals(a.getString(R.string.pro_title), title(dialog()));
			dialog().dismiss();
		}
		assertFalse(a.isFinishing());

		// behind the gate
		final File bak = new File(file.getPath() + ".bak");
		// Task 3 is expected to write a .bak copy byte for byte equal to PREFS, set result code
		// 102 and finish.
		new FileOperationTask(a, 3).execute();
		waitUntil(() -> shadowOf(a).getResultCode() == 102 && bak.length() == PREFS.length());
		assertEquals(PREFS, Files.readString(bak.toPath()));
		assertTrue(a.isFinishing());

		// Index 1 is count and index 0 is user. Saving writes count as 42 and drops user; the
		// rewritten file is expected to hold no tags set either.
		a.prefsViewModel.sharedPrefs.get(1).prefValue.set("42");
		a.prefsViewModel.removeItem(0);
		a.saveChanges();
		waitUntil(() -> content().contains("\"42\"") && content().endsWith("</map>\n"));
		final NodeList saved = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement().getElementsByTagName("*");
		final List<String> entries = new ArrayList<String>();
		for (int i = 0; i < saved.getLength(); i++) {
			final Element e = (Element) saved.item(i);
			entries.add(e.getTagName() + " " + e.getAttribute("name") + "=" + e.getAttribute("value"));
		}
		assertEquals(List.of("int count=42", ROWS.get(2), ROWS.get(3), ROWS.get(4)), entries);

		// Task 2 is expected to delete the file and set result code 101.
		new FileOperationTask(a, 2).execute();
		waitUntil(() -> !file.exists() && shadowOf(a).getResultCode() == 101);
		assertFalse(file.exists());
		assertEquals(101, shadowOf(a).getResultCode());
	}

	@Test
	public void reloadDiscardAndBackWithUnsavedChanges() throws Exception {
		final SharedPrefsActivity a = open(PREFS);
		// A swipe removal is made through the listener, then the file is replaced on disk. Reload
		// shows the new content, hides the undo bar and clears the dirty state.
		new SwipeDismissListener(a).onDismiss(new int[] {0});
		Files.writeString(file.toPath(), "<map>\n<int name=\"only\" value=\"1\" />\n</map>\n");
		shadowOf(a).clickMenuItem(R.id.menu_shared_prefs_reload);
		waitUntil(() -> rows(a).equals(List.of("int only=1")));
		assertEquals(List.of("int only=1"), rows(a));
		assertEquals(View.GONE, a.undoView.getVisibility());
		assertFalse(a.prefsViewModel.isDirty());

		a.prefsViewModel.sharedPrefs.get(0).prefValue.set("2");
		// Back with unsaved edits asks first. The positive answer leads into the pro gate and
		// stays; the negative answer leaves without saving.
		a.onBackPressed();
		assertEquals(a.getString(R.string.back_key_shared_prefs_title), title(dialog()));
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.pro_title), title(dialog()));
		assertFalse(a.isFinishing());
		a.onBackPressed();
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());

		final SharedPrefsActivity b = open(PREFS);
		// Discard finishes the activity and leaves the file as written.
		shadowOf(b).clickMenuItem(R.id.menu_shared_prefs_discard);
		assertTrue(b.isFinishing());
		assertEquals(PREFS, content());
	}
}
