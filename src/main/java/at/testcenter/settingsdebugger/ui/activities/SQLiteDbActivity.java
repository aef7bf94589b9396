/*
 * onCreate reads dbFilePath from the intent and calls refresh, which resets the TableListViewModel
 * with the file name and section titles, then opens the path with an ExecCallback. If the open
 * fails, it toasts and finishes. Statements typed into the exec dialog reach execSql through
 * SqlInputOkListener: success shows the SQL with an OK that refreshes, and failure shows the query
 * error dialog. Deleting goes through DeleteDbConfirmListener and DeleteDbTask, and onDestroy
 * closes the shared SqliteCommandUtil.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.sqlite.SqliteCommandUtil;
import at.testcenter.settingsdebugger.viewmodel.TableListViewModel;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;

/**
 * Shows the schema of the database named by the fileName extra and runs SQL on it. The database
 * is opened through SqliteCommandUtil, which loosens the file modes, and closed again, restoring
 * them, when the screen is left, unless a table screen opened from here keeps it open.
 */
public class SQLiteDbActivity extends BaseFragmentActivity {

	/**
	 * Full path of the database file; DeleteDbTask also removes the companion files derived from
	 * it.
	 */
	String dbFilePath;
	TableListViewModel tableAdapter;
	String lastQuery;
	/**
	 * Both handlers are created with the activity object itself, so they exist before onCreate
	 * runs.
	 */
	final Handler schemaHandler = new ContentHandler(this);
	final Handler rawQueryHandler = new RawQueryHandler(this);

	@Override
	protected final int getLayoutId() {
		return R.layout.sqlite_db;
	}

	@Override
	protected final Object getViewModel() {
		return tableAdapter;
	}

	@Override
	protected final void initViewModel() {
		tableAdapter = new TableListViewModel();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// refresh uses this path, so it must be read before refresh is called.
		dbFilePath = getIntent().getStringExtra("fileName");
		refresh();
	}

	/**
	 * A table screen opened from here has been left, so the database may be closed again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first start, right after onCreate's open, so keepOpen is false before any
		// table screen has been opened.
		SqliteCommandUtil.getInstance().setKeepOpen(false);
	}

	@Override
	protected void onDestroy() {
		try {
			// A failed close only toasts; the catch lets super.onDestroy run either way.
			SqliteCommandUtil.getInstance().close();
		} catch (final Exception e) {
			messageHandler.sendEmptyMessage(R.string.error_performing_operation);
		}
		super.onDestroy();
	}

	/**
	 * Reopens the database and lists its schema afresh.
	 */
	final void refresh() {
		// The model takes the file's base name, e.g. /data/data/x/databases/a.db shows as a.db,
		// plus the four section titles from resources.
		tableAdapter.init(new File(dbFilePath).getName(), getString(R.string.db_tables), getString(R.string.db_indexes),
				getString(R.string.db_triggers), getString(R.string.db_views));
		try {
			// The ExecCallback is tied to this activity; any exception here toasts
			// exec_while_open_db and closes the screen.
			SqliteCommandUtil.getInstance().open(dbFilePath, new ExecCallback(this));
		} catch (final Exception e) {
			messageHandler.sendEmptyMessage(R.string.exec_while_open_db);
			finish();
		}
	}

	/**
	 * Runs a statement that returns no rows. Once it has run, its dialog reloads the schema.
	 */
	final void execSql(final String sql) {
		try {
			// Any exception, such as an SQLite syntax error, shows the query error dialog and
			// skips the success dialog.
			SqliteCommandUtil.getInstance().execRaw(sql);
		} catch (final Exception e) {
			showQueryError();
			return;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.exec_sql_done_title);
		builder.setMessage(sql);
		// Not cancellable, so back cannot skip the reload tied to OK.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok, new RefreshOnClickListener(this));
		builder.create().show();
	}

	final void showQueryError() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.exec_sql_ex_title);
		builder.setMessage(R.string.exec_sql_ex_message);
		// Unlike the success dialog, this one can also be closed with back.
		builder.setCancelable(true);
		builder.setOnCancelListener(new DismissOnCancelListener(this));
		builder.setPositiveButton(R.string.ok, new DismissOnClickListener(this));
		builder.create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_sqlite_db, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.menu_sqlite_db_exec_sql: {
				// Reuses a layout with a title and a text field, hiding the title so only the SQL
				// field shows.
				final View view = getLayoutInflater().inflate(R.layout.alertdialog_title_edittext, null);
				view.findViewById(R.id.alertdialog_title_edittext_title).setVisibility(View.GONE);
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.exec_sql_title);
				builder.setView(view);
				builder.setOnCancelListener(new DismissOnCancelListener(this));
				builder.setPositiveButton(R.string.ok, new SqlInputOkListener(this,
						(EditText) view.findViewById(R.id.alertdialog_title_edittext_edittext)));
				builder.setNegativeButton(R.string.cancel, new DismissButtonListener(this));
				builder.create().show();
				return true;
			}
			case R.id.menu_sqlite_db_delete: {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.delete_file_title);
				builder.setMessage(R.string.delete_db_confess);
				// OK starts the deletion; cancel goes to ConfirmDismissListener and leaves the
				// file untouched.
				builder.setPositiveButton(R.string.ok, new DeleteDbConfirmListener(this));
				builder.setNegativeButton(R.string.cancel, new ConfirmDismissListener(this));
				builder.create().show();
				return true;
			}
			case R.id.menu_sqlite_db_refresh:
				// Reopens the database along the same path as onCreate.
				refresh();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
