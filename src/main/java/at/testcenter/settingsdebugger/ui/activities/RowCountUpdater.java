/*
 * Sets the table's count label to the rows loaded so far over the total row count.
 */
package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.lite.R;

final class RowCountUpdater implements Runnable {
	final RowCountCallback owner;
	
	RowCountUpdater(final RowCountCallback owner) {
		this.owner = owner;
	}
	
	public void run() {
		// For example, rowOffset 25 and rowCount 40 give the count text followed by ": 25 / 40".
		owner.table.countView.setText(new StringBuilder(
				owner.table
						.getString(R.string.count))
				.append(": ")
				.append(owner.table.rowOffset)
				.append(" / ")
				.append(owner.table.rowCount)
				.toString());
	}
}
