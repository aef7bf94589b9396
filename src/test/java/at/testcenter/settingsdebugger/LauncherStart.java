/*
 * Smoke run of the app's launcher screen under Robolectric. It resolves the launch activity from
 * the package manager, drives it through setup, and runs the main looper until the app list fills.
 * It then prints the visible text tree to standard output.
 */
package at.testcenter.settingsdebugger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its users do, through the launcher activity the manifest names, and prints
 * what its screen shows once the app list has loaded. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

	@Test
	public void start() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// The launcher component comes from the manifest, so this run follows whatever activity is
		// declared as the launcher.
		final Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		final Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		// Target row count: the list counts as loaded once it has one child per installed app.
		final int installed = context.getPackageManager().getInstalledApplications(0).size();
		final ListView list = (ListView) find(activity.getWindow().getDecorView(), ListView.class);
		// At most 500 rounds of 10 ms, about five seconds. The loop ends early once the count is
		// reached, and nothing fails if it is never reached.
		for (int i = 0; i < 500 && list.getChildCount() < installed; i++) {
			// Running queued main-thread work lets results posted from background loading reach
			// the list.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		System.out.println("== " + activity.getTitle());
		print(activity.findViewById(android.R.id.content), "");
	}

	private static View find(final View view, final Class<?> type) {
		// Depth-first search that returns the first view of the type, or null when there is none.
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				final View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void print(final View view, final String indent) {
		// A view that is not visible hides its whole subtree, so its children are skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children of a ListView get two more spaces, so rows print indented under the
				// text before them.
				print(((ViewGroup) view).getChildAt(i), view instanceof ListView ? indent + "  " : indent);
			}
		}
	}
}
