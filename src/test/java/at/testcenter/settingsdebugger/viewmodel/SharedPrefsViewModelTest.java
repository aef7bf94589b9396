/*
 * Tests SharedPrefsViewModel's key filter, its undo of removals and its dirty tracking against
 * loaded values.
 */
package at.testcenter.settingsdebugger.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.testcenter.settingsdebugger.settings.Setting;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefsViewModelTest {

	static void add(final SharedPrefsViewModel model, final String... keys) {
		for (final String key : keys) {
			// Each key becomes an int setting with value "1", parsed from a one-element XML
			// string.
			model.addItem(Setting.parse("<int name=\"" + key + "\" value=\"1\" />"));
		}
	}

	static List<String> keys(final List<PrefItemViewModel> items) {
		final List<String> keys = new ArrayList<String>();
		for (final PrefItemViewModel item : items) {
			keys.add(item.prefKey.get());
		}
		return keys;
	}

	@Test
	public void filterMatchesKeysIgnoringCaseAlsoForLaterItems() {
		final SharedPrefsViewModel model = new SharedPrefsViewModel();
		add(model, "Colour", "size", "count");
		// "cO" matches Colour and count without case. Items added later are filtered too, so DECOR
		// appears and width does not.
		model.updateSelectedItems("cO", false);
		assertEquals(List.of("Colour", "count"), keys(model.sharedPrefs));
		add(model, "width", "DECOR");
		assertEquals(List.of("Colour", "count", "DECOR"), keys(model.sharedPrefs));
		model.updateSelectedItems("", false);
		assertEquals(keys(model.allItems), keys(model.sharedPrefs));
		assertEquals(5, model.sharedPrefs.size());
	}

	@Test
	public void undoRestoresTheLastRemovalAtItsPlaceAndDirtyFollows() {
		final SharedPrefsViewModel model = new SharedPrefsViewModel();
		add(model, "a", "b", "c", "d");
		// Indexes refer to the list currently shown. Under filter "c", index 0 is c, and index 1
		// is out of range and returns false.
		assertTrue(model.removeItem(1));
		model.updateSelectedItems("c", false);
		assertTrue(model.removeItem(0));
		assertFalse(model.removeItem(1));
		assertEquals(List.of("b", "c"), model.getKeysToRemove());
		assertEquals(List.of("a", "d"), keys(model.allItems));

		// Undo restores the most recent removal at its old position. The model stays dirty until
		// every removal is undone.
		model.undoLastDeletedEntry();
		assertEquals(List.of("a", "c", "d"), keys(model.allItems));
		assertEquals(List.of("c"), keys(model.sharedPrefs));
		assertTrue(model.isDirty());
		model.undoLastDeletedEntry();
		assertEquals(List.of("a", "b", "c", "d"), keys(model.allItems));
		assertFalse(model.isDirty());

		// Dirty compares with the loaded value, so setting "1" back clears it.
		model.allItems.get(3).prefValue.set("2");
		assertTrue(model.isDirty());
		model.allItems.get(3).prefValue.set("1");
		assertFalse(model.isDirty());
	}
}
