/*
 * Sorts the schema entries of one database into four sections (tables, indexes, triggers and
 * views) and flattens them into the observable content list. Each entry is inserted into its
 * section list at the position that LineUtils.findInsertIndex returns for the name comparator.
 * updateContent rebuilds content in the fixed order tables, indexes, triggers, views, and only the
 * first row of each non-empty section shows its header. init must run before entries are added,
 * because it sets the header texts that new rows copy.
 */
package at.testcenter.settingsdebugger.viewmodel;

import at.testcenter.settingsdebugger.util.LineUtils;
import at.testcenter.settingsdebugger.sqlite.MasterEntry;

import gueei.binding.collections.ArrayListObservable;
import gueei.binding.observables.StringObservable;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class TableListViewModel {
	private String tableHeader;
	private String indexHeader;
	private String triggerHeader;
	private String viewHeader;
	private List<TableItemViewModel> tables = new LinkedList<TableItemViewModel>();
	private List<TableItemViewModel> indexes = new LinkedList<TableItemViewModel>();
	private List<TableItemViewModel> triggers = new LinkedList<TableItemViewModel>();
	private List<TableItemViewModel> views = new LinkedList<TableItemViewModel>();
	
	private Comparator<TableItemViewModel> comparator = new TableNameComparator(this);
	
	public final ArrayListObservable<TableItemViewModel> content = new ArrayListObservable<TableItemViewModel>(
			TableItemViewModel.class);
	public final StringObservable dbName = new StringObservable();

	public final void reset() {
		this.content.clear();
		this.tables.clear();
		this.indexes.clear();
		this.triggers.clear();
		this.views.clear();
	}
	
	/**
	 * Resets first, so each init starts from empty lists.
	 */
	public final void init(final String dbName, final String tableHeader, final String indexHeader, final String triggerHeader, final String viewHeader) {
		reset();
		this.dbName.set(dbName);
		this.tableHeader = tableHeader;
		this.indexHeader = indexHeader;
		this.triggerHeader = triggerHeader;
		this.viewHeader = viewHeader;
	}
	
	/**
	 * Bulk add: content is rebuilt once after all the entries, not after each one.
	 */
	public final void addContent(List<MasterEntry> entries) {
		for (MasterEntry entry : entries) {
			addContent(entry, false);
		}
		updateContent();
	}
	
	/**
	 * Type matching ignores case. An entry of any other type is dropped, and nothing is rebuilt
	 * even when updateContent is true.
	 */
	public final void addContent(MasterEntry entry, boolean updateContent) {
		TableItemViewModel model = null;
		if ("INDEX".equalsIgnoreCase(entry.getType())) { //$NON-NLS-1$
			model = new TableItemViewModel(this, entry, indexHeader);
			int index = LineUtils.findInsertIndex(indexes, comparator, model);
			indexes.add(index, model);
		} else if ("TABLE".equalsIgnoreCase(entry.getType())) { //$NON-NLS-1$
			model = new TableItemViewModel(this, entry, tableHeader);
			int index = LineUtils.findInsertIndex(tables, comparator, model);
			tables.add(index, model);
		} else if ("TRIGGER".equalsIgnoreCase(entry.getType())) { //$NON-NLS-1$
			model = new TableItemViewModel(this, entry, triggerHeader);
			int index = LineUtils.findInsertIndex(triggers, comparator, model);
			triggers.add(index, model);
		} else if ("VIEW".equalsIgnoreCase(entry.getType())) { //$NON-NLS-1$
			model = new TableItemViewModel(this, entry, viewHeader);
			int index = LineUtils.findInsertIndex(views, comparator, model);
			views.add(index, model);
		}
		if (model != null && updateContent) {
			updateContent();
		}
	}
	
	private static void clearHeaders(List<TableItemViewModel> list) {
		if (list != null && !list.isEmpty()) {
			for (TableItemViewModel model : list) {
				model.headerVisible.set(false);
			}
		}
	}
	
	/**
	 * Example: two tables and one trigger give content [t1 with header, t2, trigger with header].
	 * Headers are cleared first because an insert can push the row that was first to a later
	 * place.
	 */
	private void updateContent() {
		content.clear();
		if (! tables.isEmpty()) {
			clearHeaders(tables);
			tables.get(0).headerVisible.set(true);
			content.addAll(tables);
		}
		if (! indexes.isEmpty()) {
			clearHeaders(indexes);
			indexes.get(0).headerVisible.set(true);
			content.addAll(indexes);
		}
		if (! triggers.isEmpty()) {
			clearHeaders(triggers);
			triggers.get(0).headerVisible.set(true);
			content.addAll(triggers);
		}
		if (! views.isEmpty()) {
			clearHeaders(views);
			views.get(0).headerVisible.set(true);
			content.addAll(views);
		}
	}

	/**
	 * One line per content row in the form database.name, each ending in CRLF; empty when content
	 * is empty.
	 */
	@Override
	public final String toString() {
		String res = ""; //$NON-NLS-1$
		final String database = dbName.get();
		for (TableItemViewModel model : content) {
			res += (database + "." + model.tableName.get() + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return res;
	}	
}
