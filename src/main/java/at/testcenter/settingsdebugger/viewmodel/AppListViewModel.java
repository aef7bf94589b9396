/*
 * Holds the full sorted app list and the filtered list the screen binds to. Loaders ask
 * getInsertLocation for a slot and then call addItem, which keeps allItems sorted and also inserts
 * the item into apps when it passes the current filter. updateSelectedItems stores a new filter
 * and rebuilds apps from allItems, so both lists stay in label order.
 */
package at.testcenter.settingsdebugger.viewmodel;

import at.testcenter.settingsdebugger.util.LineUtils;

import gueei.binding.Command;
import gueei.binding.collections.ArrayListObservable;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * The launcher's app list. allItems holds every loaded app in label order, and apps the ones that
 * pass the search filter, shown in the list.
 */
public final class AppListViewModel {

	public final ArrayListObservable<AppItem> apps = new ArrayListObservable<AppItem>(AppItem.class);
	public final Command appClicked = new AppClickCommand(this);
	private final List<AppItem> allItems = new LinkedList<AppItem>();
	private final Comparator<AppItem> comparator = new AppLabelComparator();
	/**
	 * The filter from the last updateSelectedItems, which addItem also applies to apps loaded
	 * later; null means no filter.
	 */
	private String filterText = null;
	private boolean useRegex;

	public final void clear() {
		allItems.clear();
		apps.clear();
	}

	/**
	 * Index in allItems that keeps it in label order.
	 */
	public final int getInsertLocation(final AppItem item) {
		return LineUtils.findInsertIndex(allItems, comparator, item);
	}

	public final void addItem(final AppItem item, final int index) {
		// The index should come from getInsertLocation; any other index breaks the order that
		// findInsertIndex relies on.
		allItems.add(index, item);
		if (matches(item)) {
			// apps is a subset, so its slot is searched for separately instead of reusing index.
			apps.add(LineUtils.findInsertIndex(apps, comparator, item), item);
		}
	}

	/**
	 * Shows the apps whose label or package name matches the filter. A null or empty filter shows
	 * all.
	 */
	public final void updateSelectedItems(final String filter, final boolean isRegEx) {
		filterText = filter;
		useRegex = isRegEx;
		// Walking allItems in order refills apps already sorted, with no sort step.
		apps.clear();
		for (final AppItem item : allItems) {
			if (matches(item)) {
				apps.add(item);
			}
		}
	}

	private boolean matches(final AppItem item) {
		if (filterText == null || filterText.length() == 0) {
			return true;
		}
		if (useRegex) {
			// String.matches must match the whole label or package name, so "calc" does not match
			// "calculator" but "calc.*" does. The test is case-sensitive, and an invalid pattern
			// throws PatternSyntaxException.
			return item.label.get().matches(filterText) || item.packageName.get().matches(filterText);
		}
		// Without regex the filter is a case-insensitive substring test, so "CAL" matches
		// "Calendar".
		return LineUtils.matchesFilter(item.label.get(), filterText)
				|| LineUtils.matchesFilter(item.packageName.get(), filterText);
	}
}
