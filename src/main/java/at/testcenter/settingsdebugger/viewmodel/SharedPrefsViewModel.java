/*
 * Holds the preferences of one file in two observable lists. allItems has every entry, and
 * sharedPrefs has those whose key passes the current filter, given either as a regular expression
 * or as text for LineUtils.matchesFilter. A removal takes the item out of both lists and pushes an
 * undo record. An undo restores the newest record into allItems and filters again. getKeysToRemove
 * and isDirty report the pending deletions and whether anything was deleted or changed.
 */
package at.testcenter.settingsdebugger.viewmodel;

import at.testcenter.settingsdebugger.util.LineUtils;
import at.testcenter.settingsdebugger.settings.Setting;

import gueei.binding.Command;
import gueei.binding.collections.ArrayListObservable;
import gueei.binding.observables.StringObservable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class SharedPrefsViewModel {

	public StringObservable fileName = new StringObservable(""); //$NON-NLS-1$
	public ArrayListObservable<PrefItemViewModel> sharedPrefs  = new ArrayListObservable<PrefItemViewModel>(PrefItemViewModel.class);
	public ArrayListObservable<PrefItemViewModel> allItems = new ArrayListObservable<PrefItemViewModel>(PrefItemViewModel.class);
	/**
	 * Lower-cased filter from the last updateSelectedItems call, or null when no filter is active;
	 * addItem reuses it for new entries.
	 */
	private String filterText = null;
	private boolean useRegex;
	private boolean dirty = false;

	private List<DeletedPrefEntry> deletedEntries = new LinkedList<DeletedPrefEntry>();

	public Command prefValueClick = new PrefValueClickCommand(this);

	/**
	 * New items always join allItems, and join sharedPrefs only when their lower-cased key passes
	 * the active filter.
	 */
	public final void addItem(final Setting entry) {
		PrefItemViewModel model = new PrefItemViewModel(entry);
		allItems.add(model);
		if (filterText != null && filterText.length() > 0) {
			String key = model.prefKey.get().toLowerCase();
			if (useRegex) {
				if (key.matches(filterText)) {
					sharedPrefs.add(model);
				}
			} else {
				if (LineUtils.matchesFilter(key, filterText)) {
					sharedPrefs.add(model);
				}
			}
		} else {
			sharedPrefs.add(model);
		}
	}
	
	public final List<String> getKeysToRemove() {
		List<String> res = new LinkedList<String>();
		for (DeletedPrefEntry item : deletedEntries) {
			res.add(item.pref.prefKey.get());
		}
		return res;
	}

	/**
	 * index refers to sharedPrefs; when it is out of range the method returns false and changes
	 * nothing.
	 */
	public final boolean removeItem(final int index) {
		boolean res = false;
		if (index >=0 && index < sharedPrefs.size()) {
			PrefItemViewModel model = sharedPrefs.remove(index);
			// position in the unfiltered list, needed to restore the entry on undo
			int allIndex = 0;
			// Uses the first item with an equal key; if none matches, allIndex ends at
			// allItems.size().
			for (PrefItemViewModel item : allItems) {
				if (item.prefKey.get().equals(model.prefKey.get())) {
					break;
				}
				allIndex++;
			}
			allItems.remove(model);
			res = true;
			DeletedPrefEntry deletedItem = new DeletedPrefEntry(this);
			deletedItem.pref = model;
			deletedItem.index = allIndex;
			deletedEntries.add(deletedItem);
			dirty = true;
		}
		return res;
	}

	/**
	 * Deletions are undone newest first. The dirty flag clears once no deletions remain, and
	 * sharedPrefs is rebuilt with the stored filter, so the restored item shows only if it
	 * matches.
	 */
	public final void undoLastDeletedEntry() {
		if (!deletedEntries.isEmpty()) {
			DeletedPrefEntry item = deletedEntries.remove(deletedEntries.size() - 1);
			allItems.add(item.index, item.pref);
			if (deletedEntries.isEmpty()) {
				dirty = false;
			}
			updateSelectedItems(filterText, useRegex);
		}
	}

	public final void resetItems() {
		sharedPrefs.clear();
		allItems.clear();
		deletedEntries.clear();
		dirty = false;
	}

	/**
	 * Rebuilds sharedPrefs in allItems order. A null or empty filter shows every item and clears
	 * the stored filter.
	 */
	public final void updateSelectedItems(final String filter, final boolean isRegEx) {
		sharedPrefs.clear();
		useRegex = isRegEx;
		if (filter != null && filter.length() > 0) {
			filterText = filter.toLowerCase();
			if (isRegEx) {
				for (PrefItemViewModel model : allItems) {
					if (model.prefKey.get().toLowerCase().matches(filter)) {
						sharedPrefs.add(model);
					}
				}
			} else {
				for (PrefItemViewModel model : allItems) {
					if (LineUtils.matchesFilter(model.prefKey.get(), filterText)) {
						sharedPrefs.add(model);
					}
				}
			}
		} else {
			sharedPrefs.addAll(allItems);
			filterText = null;
		}
	}

	/**
	 * True while any deletion is pending; otherwise asks each entry's Setting whether it changed
	 * and stops at the first one that did.
	 */
	public final boolean isDirty() {
		boolean res = false;
		if (!dirty) {
			Iterator<PrefItemViewModel> it = allItems.iterator();
			while (it.hasNext()) {
				PrefItemViewModel model = it.next();
				if (model.entry.isChanged()) {
					res = true;
					break;
				}
			}
		} else {
			res = true;
		}
		return res;
	}
}
