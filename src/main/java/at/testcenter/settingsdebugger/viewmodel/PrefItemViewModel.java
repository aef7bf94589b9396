/*
 * Bindable row for one preference setting: observable type tag, key and value copied from a
 * Setting. The Setting itself is kept in entry for later type lookups and change checks.
 */
package at.testcenter.settingsdebugger.viewmodel;

import at.testcenter.settingsdebugger.settings.Setting;

import gueei.binding.observables.StringObservable;

public class PrefItemViewModel {

	public StringObservable dataType;
	public StringObservable prefKey;
	public StringObservable prefValue;
	// underlying setting
	Setting entry;

	/**
	 * A null entry leaves all three observables at "" and leaves entry unset.
	 */
	public PrefItemViewModel(final Setting entry) {
		dataType = new StringObservable(""); //$NON-NLS-1$
		prefKey = new StringObservable(""); //$NON-NLS-1$
		prefValue = new PrefValueObservable(this, ""); //$NON-NLS-1$
		if (entry != null) {
			this.entry = entry;
			dataType.set(entry.getTag());
			prefKey.set(entry.getName());
			prefValue.set(entry.getValue());
		}
	}

	public String toString() {
		return dataType.get() + ", " + prefKey + ", " + prefValue.get(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
