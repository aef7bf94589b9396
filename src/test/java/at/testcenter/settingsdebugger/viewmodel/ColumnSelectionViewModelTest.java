/*
 * Tests ColumnSelectionViewModel without the "All" row: tapping b unchecks only b, giving "a,c",
 * and tapping it again checks every column, giving "*".
 */
package at.testcenter.settingsdebugger.viewmodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColumnSelectionViewModelTest {

	@Test
	public void withoutAllRowATapChangesOnlyItsColumn() {
		final ColumnSelectionViewModel model = new ColumnSelectionViewModel(null, new String[] {"a", "b", "c"}, false);
		model.columnList.get(1).itemClicked.Invoke(null);
		assertEquals("a,c", model.getProjection());
		model.columnList.get(1).itemClicked.Invoke(null);
		assertEquals("*", model.getProjection());
	}
}
