/*
 * Robolectric tests of the app details screen. Helpers register fake packages whose data folder is
 * a temporary directory, then start the activity for a package and wait until its progress dialog
 * is gone, which marks loading as done. Tests then read the views, click menu items, and feed
 * callbacks directly with prepared shell output. Root and busybox check results live in static
 * fields of the activity, and real sleep processes named after a package act as the app's running
 * processes; both are reset before and after every test.
 */
package at.testcenter.settingsdebugger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.testcenter.settingsdebugger.lite.R;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.junit.After;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Processes started by the tests; the reset method destroys them, so none outlives a test.
	 */
	final List<Process> started = new ArrayList<Process>();

	/**
	 * Polls about ten seconds, idling the main looper each round, and does not fail on timeout.
	 * The final idle runs anything posted by the last state change before the caller asserts.
	 */
	static void waitUntil(final BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ShadowPackageManager pm() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	/** Registers an app whose data folder holds the given (empty) files. */
	File app(final String pkg, final int flags, final String... files) throws Exception {
		// One folder per package under the temporary root. Files may name subfolders, which are
		// created first.
		final File dataDir = tmp.newFolder(pkg);
		for (final String f : files) {
			new File(dataDir, f).getParentFile().mkdirs();
			new File(dataDir, f).createNewFile();
		}
		final PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// The version name and code show as "1.2 (12)" on screen.
		info.versionName = "1.2";
		info.versionCode = 12;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = "Label of " + pkg;
		// The activity lists this real folder, so tests can add or delete files and reload.
		info.applicationInfo.dataDir = dataDir.getPath();
		info.applicationInfo.flags = flags;
		pm().installPackage(info);
		return dataDir;
	}

	/** Starts a copy of sleep named like the app, as its process. */
	Process runAs(final String pkg) throws Exception {
		// A fresh folder on each call, so two apps never share an executable path.
		final File exe = new File(tmp.newFolder(), pkg);
		// Copying sleep under the package name makes the process's command end with that name.
		Files.copy(new File("/bin/sleep").toPath(), exe.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		final Process p = new ProcessBuilder(exe.getPath(), "60").start();
		started.add(p);
		// Waits until the started process reports that command, so it is visible before the screen
		// opens.
		waitUntil(() -> p.info().command().orElse("").endsWith(pkg));
		return p;
	}

	static ActivityController<AppInfoActivity> start(final String pkg) throws InterruptedException {
		final ActivityController<AppInfoActivity> c = Robolectric.buildActivity(AppInfoActivity.class,
				new Intent().putExtra("packageName", pkg)).setup();
		// Loading is done once the progress dialog reference is cleared.
		waitUntil(() -> c.get().progressDialog == null);
		return c;
	}

	static AppInfoActivity open(final String pkg) throws InterruptedException {
		return start(pkg).get();
	}

	static String text(final View v) {
		return ((TextView) v).getText().toString();
	}

	static ViewGroup box(final AppInfoActivity a, final int id) {
		return (ViewGroup) a.findViewById(id);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String str(final int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static String dialogTitle() {
		final AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null unless a dialog exists and is still showing, so a dismissed dialog does not count.
		return d != null && d.isShowing() ? shadowOf(d).getTitle().toString() : null;
	}

	/** The checks' results are static ("run once"): each test starts with fresh checks. */
	@Before
	@After
	public void resetChecksAndProcesses() {
		for (final Process p : started) {
			// Forced, because the sleep processes would otherwise run for 60 s.
			p.destroyForcibly();
		}
		// Without this, a later test would reuse an earlier test's root and busybox results.
		AppInfoActivity.rootCheckDone = false;
		AppInfoActivity.rootAvailable = false;
		AppInfoActivity.busyboxCheckDone = false;
		AppInfoActivity.busyboxAvailable = false;
	}

	@Test
	public void showsTheAppsDetails() throws Exception {
		// FLAG_SYSTEM makes the system field read "true".
		app("com.test.show", ApplicationInfo.FLAG_SYSTEM);
		final AppInfoActivity a = open("com.test.show");

		assertEquals("Label of com.test.show", text(a.findViewById(R.id.app_info_name)));
		assertEquals("com.test.show", text(a.findViewById(R.id.app_info_package)));
		assertEquals("1.2 (12)", text(a.findViewById(R.id.app_info_version)));
		assertEquals("true", text(a.findViewById(R.id.app_info_system)));
		assertNotNull(((ImageView) a.findViewById(R.id.app_info_icon)).getDrawable());
		// the real root and busybox checks passed: no dialog
		assertEquals(null, dialogTitle());
	}

	@Test
	public void failedRootOrBusyboxCheckExplainsInADialog() throws Exception {
		app("com.test.noroot", 0, "databases/x.db");
		// the checks run once: their results stay for later screens
		new RootCheckResultListener(null).onResult(false);
		// With root marked missing, the no-root dialog appears and the database section stays
		// empty, though x.db exists.
		final AppInfoActivity a = open("com.test.noroot");
		assertEquals(str(R.string.no_root_title), dialogTitle());
		assertEquals(0, box(a, R.id.app_info_db_container).getChildCount());

		// Root passing but busybox failing gives the busybox dialog instead, again with no
		// entries.
		new RootCheckResultListener(null).onResult(true);
		new BusyboxCheckCallback(null).onResult(false);
		final AppInfoActivity b = open("com.test.noroot");
		assertEquals(str(R.string.no_busybox_title), dialogTitle());
		assertEquals(0, box(b, R.id.app_info_db_container).getChildCount());
	}

	@Test
	public void listsTheDataFoldersAndOpensPrefsAndDatabases() throws Exception {
		final File dir = app("com.test.list", 0, "shared_prefs/a.xml", "databases/x.db",
				"databases/x.db-journal", "files/f.txt");
		final AppInfoActivity a = open("com.test.list");

		final View prefs = box(a, R.id.app_info_shared_prefs_container).getChildAt(0);
		final ViewGroup dbs = box(a, R.id.app_info_db_container);
		final ViewGroup files = box(a, R.id.app_info_files_container);
		// x.db-journal is not listed, so the databases section has one entry.
		assertEquals(1, dbs.getChildCount());
		assertEquals("a.xml|x.db|f.txt", text(prefs) + "|" + text(dbs.getChildAt(0)) + "|" + text(files.getChildAt(0)));
		// Preference and database entries are clickable; plain files are shown but disabled.
		assertTrue(prefs.isEnabled() && dbs.getChildAt(0).isEnabled());
		assertFalse(files.getChildAt(0).isEnabled());

		prefs.performClick();
		IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SharedPrefsActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals(dir + "/shared_prefs/a.xml", opened.intent.getStringExtra("fileName"));
		// Preference files open with request code 1 and databases with 2.
		assertEquals(1, opened.requestCode);

		dbs.getChildAt(0).performClick();
		opened = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SQLiteDbActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals(dir + "/databases/x.db", opened.intent.getStringExtra("fileName"));
		assertEquals(2, opened.requestCode);

		// the database screen reports a change: the list reloads, an empty folder's section hides
		new File(dir, "files/f.txt").delete();
		shadowOf(a).receiveResult(opened.intent, 102, null);
		waitUntil(() -> a.progressDialog == null);
		// A folder with no entries hides its header as well as its list, while the databases
		// section stays.
		assertEquals(View.GONE, a.findViewById(R.id.app_info_files_header).getVisibility());
		assertEquals(0, files.getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.app_info_db_header).getVisibility());
		assertEquals(1, dbs.getChildCount());
	}

	@Test
	public void menuReloadsLaunchesManagesAndOpensTheStorePage() throws Exception {
		final File dir = app("com.test.menu", 0);
		final ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.test.menu";
		launcher.activityInfo.name = "com.test.menu.Main";
		// Registers the activity returned for the package's launcher intent, so the launch item
		// has a target.
		pm().addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.test.menu"), launcher);
		final AppInfoActivity a = open("com.test.menu");

		// Created after the screen opened, so only a reload can show it.
		new File(dir, "files").mkdir();
		new File(dir, "files/new.txt").createNewFile();
		shadowOf(a).clickMenuItem(R.id.menu_app_item_reload);
		waitUntil(() -> a.progressDialog == null);
		assertEquals("new.txt", text(box(a, R.id.app_info_files_container).getChildAt(0)));

		shadowOf(a).clickMenuItem(R.id.menu_app_item_launch);
		assertEquals(new ComponentName("com.test.menu", "com.test.menu.Main"),
				shadowOf(a).getNextStartedActivity().getComponent());

		shadowOf(a).clickMenuItem(R.id.menu_app_item_manage);
		Intent next = shadowOf(a).getNextStartedActivity();
		// Manage opens the system app details page for the package.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
		assertEquals("package:com.test.menu", next.getDataString());

		shadowOf(a).clickMenuItem(R.id.menu_app_item_play);
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		// The store item opens a market details link with the package id.
		assertEquals("market://details?id=com.test.menu", next.getDataString());
	}

	@Test
	public void proActionsAreMarkedAndShowTheProDialog() throws Exception {
		app("com.test.pro", 0);
		final AppInfoActivity a = open("com.test.pro");
		// A menu built directly; calling create and then prepare covers items that are shown or
		// retitled in either step.
		final MenuBuilder menu = new MenuBuilder(a);
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);

		for (final int id : new int[] {R.id.menu_app_item_kill, R.id.menu_app_item_clear_data,
				R.id.menu_app_item_quick_uninstall}) {
			assertTrue(menu.findItem(id).isVisible());
			// markProItem puts the pro text at the start of the title.
			assertTrue(menu.findItem(id).getTitle().toString().startsWith(str(R.string.pro)));
			// Clearing earlier dialogs makes dialogTitle report only the dialog this click opens.
			ShadowAlertDialog.reset();
			shadowOf(a).clickMenuItem(id);
			assertEquals(str(R.string.pro_title), dialogTitle());
		}
	}

	@Test
	public void killEndsTheAppsProcesses() throws Exception {
		app("com.test.kill", 0);
		final Process p = runAs("com.test.kill");
		final AppInfoActivity a = open("com.test.kill");

		// Called directly with the activity's own listener, without going through the menu item.
		a.killAppProcesses(new AppKillListener(a));
		// Waits for both the process to end and the success toast.
		waitUntil(() -> !p.isAlive() && str(R.string.kill_app_success).equals(toast()));
		assertFalse(p.isAlive());
		assertEquals(str(R.string.kill_app_success), toast());
	}

	@Test
	public void clearDataEndsTheAppAndRemovesTheChosenFolders() throws Exception {
		final File dir = app("com.test.clear", 0, "cache/c", "databases/x.db", "files/f.txt", "shared_prefs/a.xml");
		final Process p = runAs("com.test.clear");
		final AppInfoActivity a = open("com.test.clear");
		final ViewGroup dbs = box(a, R.id.app_info_db_container);
		final ViewGroup files = box(a, R.id.app_info_files_container);

		// 0x0F selects all four options, one bit each.
		a.clearMask = 0x0F;
		// Unchecking option 2 clears its bit, so files are kept and the mask becomes 0x0B.
		new ClearDataOptionListener(a).onClick(null, 2, false); // keep files
		// Confirming starts the clear; the dialog passed in is never shown.
		new ClearDataConfirmListener(a).onClick(new AlertDialog.Builder(a).create(), AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> dbs.getChildCount() == 0 && files.getChildCount() == 1);

		assertFalse(p.isAlive());
		// The cleared folders are removed entirely, not only emptied, so only files remains.
		assertEquals("[files]", List.of(dir.list()).toString());
		assertEquals(View.GONE, a.findViewById(R.id.app_info_shared_prefs_header).getVisibility());
		assertEquals("f.txt", text(files.getChildAt(0)));
	}

	@Test
	public void quickUninstallReportsSuccessOrFailure() throws Exception {
		app("com.test.uninstall", 0);
		final AppInfoActivity a = open("com.test.uninstall");

		// the confirm button of the uninstall dialog
		new QuickUninstallConfirmListener(a).onClick(new AlertDialog.Builder(a).create(), AlertDialog.BUTTON_POSITIVE);
		// The activity closes as soon as the uninstall is confirmed, before the result arrives.
		assertTrue(a.isFinishing());
		waitUntil(() -> str(R.string.quick_uninstall_success).equals(toast()));
		assertEquals(str(R.string.quick_uninstall_success), toast());

		// A Failure line in the output counts as a failed uninstall, just like a shell failure
		// does.
		new QuickUninstallCallback(a).onFinished(List.of("Failure [DELETE_FAILED_INTERNAL_ERROR]"));
		// The toast is posted to the main thread, so the looper must run before it can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(str(R.string.quick_uninstall_exception), toast());
		ShadowToast.reset();
		new QuickUninstallCallback(a).onFailure();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(str(R.string.quick_uninstall_exception), toast());
	}

	@Test
	public void closesWhenTheAppIsNotInstalled() throws Exception {
		// An unknown package ends the screen with a toast right at startup.
		assertTrue(open("com.test.never").isFinishing());
		assertEquals(str(R.string.app_not_installed), toast());

		app("com.test.gone", 0);
		final ActivityController<AppInfoActivity> c = start("com.test.gone");
		ShadowToast.reset();
		pm().deletePackage("com.test.gone");
		// Pausing and resuming checks again, so a package removed while the screen is open also
		// closes it.
		c.pause().resume();
		assertTrue(c.get().isFinishing());
		assertEquals(str(R.string.app_not_installed), toast());
	}

	@Test
	public void psListingIsParsedForThePidColumn() throws Exception {
		// Built without setup, so no loading runs; only the fields the callback reads are set by
		// hand.
		final AppInfoActivity a = Robolectric.buildActivity(AppInfoActivity.class).get();
		a.applicationInfo = new ApplicationInfo();
		a.applicationInfo.packageName = "com.test.Ps";
		final List<Integer> results = new CopyOnWriteArrayList<Integer>();
		final Process p = new ProcessBuilder("sleep", "60").start();
		final Process other = new ProcessBuilder("sleep", "60").start();
		started.add(p);
		// Both are registered so the reset kills them even if an assertion fails.
		started.add(other);

		// Android's ps: PID is the second column; the package is matched ignoring case
		new AppKillCallback(a, results::add).onFinished(List.of(
				"USER     PID   PPID  VSIZE  RSS     WCHAN    PC         NAME",
				"u0_a41   " + other.pid() + "  1     640    496   c00bd520 00019fb8 S com.test.other",
				"u0_a43   " + other.pid() + "  1     640    496   c00bd520 00019fb8 S com.test.ps.helper",
				"u0_a42   " + p.pid() + "  1     9876   543   ffffffff 00000000 S com.test.ps"));
		// Only the exact name is killed: com.test.ps.helper shares the prefix but its process
		// lives, and the callback reports 1.
		waitUntil(() -> !results.isEmpty() && !p.isAlive());
		assertEquals(List.of(1), results);
		assertFalse(p.isAlive());
		assertTrue(other.isAlive());

		results.clear();
		// A listing with PID first and no line naming the app reports 3, and an empty listing
		// reports 2.
		new AppKillCallback(a, results::add).onFinished(
				List.of("    PID TTY          TIME CMD", "  " + other.pid() + " ?        00:00:00 sleep"));
		new AppKillCallback(a, results::add).onFinished(Collections.<String>emptyList());
		assertEquals(List.of(3, 2), results);

		// A header without a PID column, and a PID that is not a number, both show the failure
		// toast and report no code.
		new AppKillCallback(a, results::add).onFinished(List.of("USER NAME", "u0_a42 com.test.ps"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(str(R.string.kill_app_exception), toast());
		ShadowToast.reset();
		new AppKillCallback(a, results::add).onFinished(List.of("PID NAME", "? com.test.ps"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(str(R.string.kill_app_exception), toast());
		assertEquals(List.of(3, 2), results);
		// without a status listener a listing that does not name the app reports nothing
		new AppKillCallback(a, null).onFinished(List.of("PID NAME", other.pid() + " sleep"));
	}

	@Test
	public void clearDataMaskHasOneBitPerOption() {
		final AppInfoActivity a = Robolectric.buildActivity(AppInfoActivity.class).get();
		// Option index i toggles bit 1 << i for indexes 0 to 3.
		final ClearDataOptionListener options = new ClearDataOptionListener(a);
		a.clearMask = 0x0F;
		options.onClick(null, 0, false);
		// Unchecking option 0 from 0x0F clears bit 0, giving 0x0E; unchecking 3 and then 1 leaves
		// 0x04.
		assertEquals(0x0E, a.clearMask);
		options.onClick(null, 3, false);
		options.onClick(null, 1, false);
		assertEquals(0x04, a.clearMask);
		options.onClick(null, 0, true);
		options.onClick(null, 4, true);
		// Checking option 0 sets bit 0, giving 0x05; checking index 4 leaves the mask unchanged.
		assertEquals(0x05, a.clearMask);
	}
}
