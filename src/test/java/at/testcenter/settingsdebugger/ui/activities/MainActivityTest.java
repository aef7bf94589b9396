/*
 * Drives MainActivity under Robolectric. Fake packages are registered with the shadow package
 * manager, then the activity is built. The tests poll the main looper until the background app
 * load has filled the list or cleared the progress dialog. Assertions then read the laid-out rows,
 * the view model, started intents and shown dialogs. The app under test is installed too, so every
 * full list has an extra "Settings Debugger Lite" row. Package broadcasts, the search field, row
 * taps and the help menu all go through the real activity, so each test needs the load to finish
 * first.
 */
package at.testcenter.settingsdebugger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import at.testcenter.settingsdebugger.lite.R;

import com.actionbarsherlock.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Registers a package whose label is the literal nonLocalizedLabel, so rows show the given
	 * text without resources. The package name is set on both the PackageInfo and its
	 * ApplicationInfo.
	 */
	static void install(final String packageName, final String label) {
		final PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Reads only the children currently laid out, not the whole adapter, so with many apps it
	 * returns just the rows on screen.
	 */
	static List<String> shownLabels(final ListView list) {
		final List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			labels.add(((TextView) list.getChildAt(i).findViewById(R.id.app_list_item_label)).getText().toString());
		}
		return labels;
	}

	/**
	 * Pumps the main looper up to 500 times with a 10 ms sleep each, about 5 s, until the list has
	 * the given number of children. On timeout it returns silently and the next assertion reports
	 * the failure.
	 */
	static void waitFor(final MainActivity activity, final int rows) throws InterruptedException {
		for (int i = 0; i < 500 && activity.listView.getChildCount() != rows; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void launcherListsInstalledAppsInLabelOrder() throws Exception {
		install("com.example.zeta", "zeta notes");
		install("com.example.alpha", "Alpha mail");

		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Two installed apps plus the app itself make three rows.
		waitFor(activity, 3);

		assertEquals(List.of("Alpha mail", "Settings Debugger Lite", "zeta notes"), shownLabels(activity.listView));
	}

	/**
	 * Polls up to 1000 times, about 10 s. The final idle runs whatever the activity posted just as
	 * the condition became true.
	 */
	static void waitUntil(final BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The activity sets progressDialog to null once loading ends, so this returns with a filled
	 * list.
	 */
	static MainActivity startLoaded(final ActivityController<MainActivity> controller) throws InterruptedException {
		final MainActivity activity = controller.setup().get();
		waitUntil(() -> activity.progressDialog == null);
		return activity;
	}

	/**
	 * Resolves a resource by name at runtime, letting the help test build help_1 to help_7 from
	 * the page number.
	 */
	static int id(final HelpActivity help, final String name, final String type) {
		return help.getResources().getIdentifier(name, type, help.getPackageName());
	}

	static String text(final View view, final int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsShowIconLabelAndPackageAfterTheProgressReaches100() throws Exception {
		install("com.example.alpha", "Alpha mail");
		final MainActivity activity = startLoaded(Robolectric.buildActivity(MainActivity.class));

		final View row = activity.listView.getChildAt(0);
		assertNotNull(((ImageView) row.findViewById(R.id.app_list_item_icon)).getDrawable());
		assertEquals("Alpha mail", text(row, R.id.app_list_item_label));
		assertEquals("com.example.alpha", text(row, R.id.app_list_item_package));
		final Dialog progress = ShadowDialog.getLatestDialog();
		// The latest dialog is the progress dialog. Its message must have reached 100%, and it
		// must have been shown and then dismissed.
		assertEquals("Loading the installed apps (100%)", text(progress.getWindow().getDecorView(), android.R.id.message));
		assertTrue(ShadowDialog.getShownDialogs().contains(progress));
		assertFalse(progress.isShowing());
	}

	@Test
	public void twoPackageBroadcastsInARowReloadTheListKeepingItsScroll() throws Exception {
		// Thirty apps, App 10 to App 39, plus the app itself give 31 entries, enough to scroll.
		for (int i = 10; i < 40; i++) {
			install("com.example.a" + i, "App " + i);
		}
		final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		final MainActivity activity = startLoaded(controller);
		// Position 10 is App 20. A top of -5 puts it partly above the list edge, and the reload
		// must restore that.
		activity.listView.setSelectionFromTop(10, -5);
		idle();

		// Two broadcasts in a row, as an app update sends: the second reload starts while the first runs.
		install("com.example.new", "zz new");
		shadowOf(activity.getPackageManager()).removePackage("com.example.a39");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.new")));
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.a39")));
		idle();
		waitUntil(() -> activity.progressDialog == null);

		// One app added and one removed keeps 31 entries: App 10 to App 38 at 0 to 28, the app
		// itself at 29 and "zz new" last at 30.
		assertEquals(31, activity.viewModel.apps.size());
		assertEquals("zz new", activity.viewModel.apps.get(30).label.get());
		assertEquals("App 38", activity.viewModel.apps.get(28).label.get());
		assertEquals("App 20", shownLabels(activity.listView).get(0));
		assertEquals(-5, activity.listView.getChildAt(0).getTop());

		// Destroying the activity must unregister its package receiver, leaving none registered
		// with the application.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void searchFieldFiltersByLabelOrPackageAndEmptyTextShowsAll() throws Exception {
		install("com.example.zeta", "zeta notes");
		install("com.example.alpha", "Alpha mail");
		final MainActivity activity = startLoaded(Robolectric.buildActivity(MainActivity.class));
		final RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		// The menu item's action view is a ViewGroup wrapping the SearchView as its first child.
		final SearchView search = (SearchView) ((ViewGroup) menu.findItem(R.id.menu_main_search).getActionView()).getChildAt(0);
		final TextView field = (TextView) search.findViewById(R.id.abs__search_src_text);

		// Upper-case "ZETA" matching "zeta notes" shows that the filter ignores case.
		field.setText("ZETA");
		idle();
		assertEquals(List.of("zeta notes"), shownLabels(activity.listView));
		// "example" matches the package names of the two installed apps but not the app's own
		// package.
		field.setText("example");
		idle();
		assertEquals(List.of("Alpha mail", "zeta notes"), shownLabels(activity.listView));
		field.setText("");
		idle();
		assertEquals(List.of("Alpha mail", "Settings Debugger Lite", "zeta notes"), shownLabels(activity.listView));
	}

	@Test
	public void tappingAnAppOpensItsDetails() throws Exception {
		install("com.example.zeta", "zeta notes");
		final MainActivity activity = startLoaded(Robolectric.buildActivity(MainActivity.class));

		// Position 1 is "zeta notes", after "Settings Debugger Lite" at 0.
		activity.listView.performItemClick(activity.listView.getChildAt(1), 1, activity.listView.getItemIdAtPosition(1));

		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("com.example.zeta", started.getStringExtra("packageName"));
	}

	@Test
	public void helpMenuOpensSevenPagesSwipedOneToTheNext() throws Exception {
		final MainActivity activity = startLoaded(Robolectric.buildActivity(MainActivity.class));
		shadowOf(activity).clickMenuItem(R.id.menu_main_help);
		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());
		// Robolectric does not launch started activities, so the captured intent is handed to a
		// separately built HelpActivity.
		final HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
		final ViewPager pager = (ViewPager) help.findViewById(R.id.help_pager);

		assertEquals(7, pager.getAdapter().getCount());
		for (int page = 0; page < 7; page++) {
			// Without smooth scrolling, the pager's scroll offset sits exactly on the page after
			// idling.
			pager.setCurrentItem(page, false);
			idle();
			View shown = null;
			// The pager also keeps neighbouring pages as children. The page on screen is the child
			// whose left edge equals the scroll offset.
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
					shown = pager.getChildAt(i);
				}
			}
			final String name = "help_" + (page + 1);
			assertEquals(help.getString(id(help, name, "string")), text(shown, R.id.help_fragment_txt));
			final ImageView image = (ImageView) shown.findViewById(R.id.help_fragment_img);
			// The image must be the help_N drawable, matched through the resource id the shadow
			// recorded when the drawable was created.
			assertEquals(id(help, name, "drawable"), shadowOf(image.getDrawable()).getCreatedFromResId());
		}
	}
}
