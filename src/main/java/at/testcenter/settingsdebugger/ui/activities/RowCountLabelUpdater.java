/*
 * Sets the table's count label to the row count that RowsCallback passes, shown on both sides of
 * the slash.
 */
package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.lite.R;

final class RowCountLabelUpdater implements Runnable {
	final RowsCallback owner;
	private final int rowCount;
	
	RowCountLabelUpdater(final RowsCallback owner, final int rowCount) {
		this.owner = owner;
		this.rowCount = rowCount;
	}
	
	public void run() {
		// For example, rowCount 12 gives the count text followed by ": 12 / 12".
		owner.table.countView.setText(new StringBuilder(
				owner.table
						.getString(R.string.count))
				.append(": ")
				.append(rowCount)
				.append(" / ")
				.append(rowCount)
				.toString());
	}
}
