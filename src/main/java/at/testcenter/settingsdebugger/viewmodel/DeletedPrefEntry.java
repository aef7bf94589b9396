/*
 * Undo record for a removed preference: the item itself and its former position in allItems.
 */
package at.testcenter.settingsdebugger.viewmodel;

final class DeletedPrefEntry {

	final SharedPrefsViewModel owner;
	PrefItemViewModel pref;
	int index;
	
	DeletedPrefEntry(final SharedPrefsViewModel owner) {
		this.owner = owner;
	}
}
