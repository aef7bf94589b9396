/*
 * Case-insensitive label order that keeps the app lists sorted.
 */
package at.testcenter.settingsdebugger.viewmodel;

import java.util.Comparator;

/**
 * Orders apps by label, ignoring case.
 */
final class AppLabelComparator implements Comparator<AppItem> {

	@Override
	public final int compare(final AppItem lhs, final AppItem rhs) {
		// Labels that differ only in case compare as 0, so findInsertIndex puts a newcomer after
		// them.
		return lhs.label.get().compareToIgnoreCase(rhs.label.get());
	}
}
