/*
 * Click command for a schema entry. Any type other than INDEX or TRIGGER, such as a table or view,
 * opens in the table activity. Indexes and triggers go to the item's show-SQL command instead.
 */
package at.testcenter.settingsdebugger.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import at.testcenter.settingsdebugger.sqlite.SqliteCommandUtil;
import at.testcenter.settingsdebugger.ui.activities.SQLiteTableLayoutTable;

import gueei.binding.Command;

final class OpenTableCommand extends Command {

	final TableItemViewModel item;
	
	OpenTableCommand(final TableItemViewModel item) {
		this.item = item;
	}

	@Override
	public final void Invoke(final View view, final Object... args) {
		if (! "INDEX".equalsIgnoreCase(item.tableInfo.getType()) //$NON-NLS-1$
			&&
			! "TRIGGER".equalsIgnoreCase(item.tableInfo.getType()) //$NON-NLS-1$
			) {
			
			SqliteCommandUtil.getInstance().setKeepOpen(true);
			
			Context context = view.getContext();
			Intent intent = new Intent(context, SQLiteTableLayoutTable.class);
			// The activity gets the entry's name and its type, exactly as stored, in the extras
			// "tableName" and "tableType".
			intent.putExtra("tableName", item.tableName.get()); //$NON-NLS-1$
			intent.putExtra("tableType", item.tableInfo.getType()); //$NON-NLS-1$
			context.startActivity(intent);	
		} else {
			// indexes and triggers have no rows to show, only their SQL
			item.showSql.Invoke(view, args);
		}

	}
}
