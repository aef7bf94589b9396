/*
 * Ties a bound value field to the preference entry it edits.
 */
package at.testcenter.settingsdebugger.viewmodel;

import gueei.binding.observables.StringObservable;

/**
 * The shown value of a preference. Setting it also writes it into the item's Setting, so edits
 * count as changes and are saved.
 */
final class PrefValueObservable extends StringObservable {

	private final PrefItemViewModel item;

	PrefValueObservable(final PrefItemViewModel item, final String value) {
		super(value);
		this.item = item;
	}

	@Override
	public final void set(final String value) {
		// The displayed value changes first, then the entry; with no entry yet, only the display
		// changes.
		super.set(value);
		if (item.entry != null) {
			item.entry.setValue(value);
		}
	}
}
