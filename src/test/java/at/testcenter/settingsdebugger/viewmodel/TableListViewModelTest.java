/*
 * Tests how TableListViewModel groups schema entries under section headers and keeps them sorted.
 */
package at.testcenter.settingsdebugger.viewmodel;

import static org.junit.Assert.assertEquals;

import at.testcenter.settingsdebugger.sqlite.MasterEntry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TableListViewModelTest {

	static MasterEntry entry(final String type, final String name) {
		final MasterEntry e = new MasterEntry();
		e.setType(type);
		e.setName(name);
		return e;
	}

	/** The content as shown: a row whose header is visible reads "header:name". */
	static List<String> shown(final TableListViewModel model) {
		final List<String> rows = new ArrayList<String>();
		for (final TableItemViewModel item : model.content) {
			rows.add((item.headerVisible.get() ? item.header.get() + ":" : "") + item.tableName.get());
		}
		return rows;
	}

	@Test
	public void groupsByTypeInFixedOrderSortsByNameAndHeadsEachGroupOnce() {
		final TableListViewModel model = new TableListViewModel();
		// Sets the database name and the header labels for the table, index, trigger and view
		// groups.
		model.init("x.db", "T", "I", "R", "V");
		model.addContent(List.of(entry("view", "v2"), entry("index", "ix"), entry("table", "b"), entry("TABLE", "B"),
				entry("trigger", "tr"), entry("view", "v1"), entry("table", "a"), entry("other", "o")));
		// Groups follow the fixed order table, index, trigger, view, and each group's first row
		// carries the header. Type matching ignores case, since "TABLE" joins the tables, while
		// "other" is dropped. "B" sorts before "a", so names compare with case.
		assertEquals(List.of("T:B", "a", "b", "I:ix", "R:tr", "V:v1", "v2"), shown(model));

		// A single added entry goes into its group in sorted place, and "aa" takes over the index
		// header.
		model.addContent(entry("index", "aa"), true);
		assertEquals(List.of("T:B", "a", "b", "I:aa", "ix", "R:tr", "V:v1", "v2"), shown(model));

		// init again clears the content and sets the new database name.
		model.init("y.db", "T", "I", "R", "V");
		model.addContent(List.of(entry("view", "w")));
		assertEquals(List.of("V:w"), shown(model));
		assertEquals("y.db", model.dbName.get());
	}
}
