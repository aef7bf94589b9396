/*
 * An empty DatabaseErrorHandler: onCorruption returns at once without touching the file, so the
 * platform's own corruption handling is replaced by doing nothing.
 */
package at.testcenter.settingsdebugger.sqlite;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

/**
 * Leaves a file that is not a sound database as it is. The default handler would delete it, and
 * with it another app's data; the failed open is reported instead.
 */
final class KeepFileErrorHandler implements DatabaseErrorHandler {

	@Override
	public final void onCorruption(final SQLiteDatabase dbObj) {
		// keep the file
	}
}
