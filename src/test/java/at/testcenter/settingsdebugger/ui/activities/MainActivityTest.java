package at.testcenter.settingsdebugger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import at.testcenter.settingsdebugger.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static void install(final String packageName, final String label) {
		final PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static List<String> shownLabels(final ListView list) {
		final List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			labels.add(((TextView) list.getChildAt(i).findViewById(R.id.app_list_item_label)).getText().toString());
		}
		return labels;
	}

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
		waitFor(activity, 3);

		assertEquals(List.of("Alpha mail", "Settings Debugger Lite", "zeta notes"), shownLabels(activity.listView));
	}
}
