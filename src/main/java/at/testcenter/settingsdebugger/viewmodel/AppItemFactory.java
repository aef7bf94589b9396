/*
 * Builds an AppItem from an installed app's data, asking the PackageManager for the label and
 * loading the icon at once.
 */
package at.testcenter.settingsdebugger.viewmodel;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppItemFactory {

	private AppItemFactory() {
	}

	public static AppItem createItem(final ApplicationInfo info, final PackageManager pm) {
		return new AppItem(pm.getApplicationLabel(info).toString(), info.packageName, info.loadIcon(pm));
	}
}
