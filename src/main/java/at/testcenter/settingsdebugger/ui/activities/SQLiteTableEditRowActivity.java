/*
 * onCreate reads the extras and builds one label and EditText per column after the id column, with
 * input types from LineUtils and text from extra_values. save walks the fields in that order and
 * builds an insert, insert-select or update with ? placeholders, then runs it through
 * SqliteCommandUtil. On success it returns 101; on an error it shows a dialog and the screen stays
 * open. save and cancel take a View, the signature XML onClick handlers need.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.sqlite.SqliteCommandUtil;
import at.testcenter.settingsdebugger.util.LineUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Edits one row of a table: extra_mode 1 adds a row, 2 edits the row extra_rowID, 3 copies the
 * row extra_copyFromId. extra_header holds the id column's name first, then the columns;
 * extra_values and extra_dataTypes hold one entry per column. Saving returns 101.
 */
public class SQLiteTableEditRowActivity extends BaseFragmentActivity {

	private String[] header;
	private String[] values;
	private int mode;
	private String tableName;
	private String rowIdName;
	/**
	 * EditTexts in column order: index i pairs with header[i + 1] and values[i].
	 */
	private final List<EditText> fields = new LinkedList<EditText>();

	@Override
	protected final int getLayoutId() {
		return R.layout.sqlite_table_edit_row;
	}

	@Override
	protected final Object getViewModel() {
		return null;
	}

	@Override
	protected final void initViewModel() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		header = intent.getStringArrayExtra("extra_header");
		values = intent.getStringArrayExtra("extra_values");
		final String[] dataTypes = intent.getStringArrayExtra("extra_dataTypes");
		// Defaults to 1, adding a row, when the extra is absent.
		mode = intent.getIntExtra("extra_mode", 1);
		tableName = intent.getStringExtra("extra_tableName");
		rowIdName = intent.getStringExtra("extra_rowIDName");

		final ViewGroup container = (ViewGroup) findViewById(R.id.sqlite_edit_row_fields);
		// Starts at 1 because header[0] is the id column's name, which gets no field; e.g. header
		// {rowid, a, b} yields fields for a and b.
		for (int i = 1; i < header.length; i++) {
			// A missing types array, or one shorter than the columns, gives a null type, shown
			// without a suffix.
			final String type = dataTypes != null && i - 1 < dataTypes.length ? dataTypes[i - 1] : null;
			final TextView label = new TextView(this);
			// For example, column name with type TEXT is labelled "name (TEXT)".
			label.setText(type == null ? header[i] : header[i] + " (" + type + ")");
			container.addView(label);
			final EditText field = new EditText(this);
			field.setInputType(LineUtils.getInputType(type));
			if (values != null) {
				// values has no entry for the id column, hence i - 1.
				field.setText(values[i - 1]);
			}
			container.addView(field);
			fields.add(field);
		}
	}

	/**
	 * An empty field or one showing [null] stands for NULL.
	 */
	private static String valueOf(final EditText field) {
		final String text = field.getText().toString();
		// For example, both "" and "[null]" bind NULL, while "0" stays "0".
		return text.length() == 0 || "[null]".equals(text) ? null : text;
	}

	private boolean changed(final int column) {
		// With no original values, as when adding, every column counts as changed; otherwise the
		// field text is compared with the original string exactly.
		return values == null || !values[column].equals(fields.get(column).getText().toString());
	}

	/**
	 * Adding inserts every field. Editing updates the changed columns of the row. Copying inserts
	 * the changed fields and takes the other columns from the copied row as they are stored, except
	 * an unchanged row id column, which gets a new id.
	 */
	public void save(final View view) {
		final List<Object> args = new LinkedList<Object>();
		final StringBuilder columns = new StringBuilder();
		final StringBuilder sources = new StringBuilder();
		for (int i = 0; i < fields.size(); i++) {
			final String column = header[i + 1];
			// Editing lists only changed columns as "col = ?" and adds their values to args in the
			// same order.
			if (mode == 2) {
				if (changed(i)) {
					columns.append(columns.length() == 0 ? "" : ", ").append(column).append(" = ?");
					args.add(valueOf(fields.get(i)));
				}
			} else {
				// Insert and copy list every column, and sources gets one entry per column in
				// matching order.
				columns.append(i == 0 ? "" : ", ").append(column);
				sources.append(i == 0 ? "" : ", ");
				if (mode == 1 || changed(i)) {
					sources.append('?');
					args.add(valueOf(fields.get(i)));
				} else if (column.equals(rowIdName)) {
					// the copy gets a new row id instead of the copied row's
					sources.append("null");
				} else {
					// A bare column name makes the insert-select take the stored value from the
					// source row.
					sources.append(column);
				}
			}
		}
		final String sql;
		if (mode == 1) {
			sql = "insert into " + tableName + " (" + columns + ") values (" + sources + ")";
		} else if (mode == 3) {
			// For example, header {rowid, id, name}, rowIdName id and only name changed give:
			// insert into t (id, name) select null, ? from t where id = ?
			sql = "insert into " + tableName + " (" + columns + ") select " + sources + " from " + tableName
					+ " where " + rowIdName + " = ?";
			// Added last to match the final ? in the where clause.
			args.add(getIntent().getStringExtra("extra_copyFromId"));
		} else if (columns.length() > 0) {
			sql = "update " + tableName + " set " + columns + " where " + rowIdName + " = ?";
			args.add(getIntent().getStringExtra("extra_rowID"));
		} else {
			// An edit with nothing changed runs no statement and closes without setting 101.
			finish();
			return;
		}
		try {
			// args follow the placeholders: column values first, then the row id for copy and
			// edit.
			SqliteCommandUtil.getInstance().execRaw(sql, args.toArray());
		} catch (final Exception e) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.error_title);
			builder.setMessage(e.getMessage());
			builder.setPositiveButton(R.string.ok, new EditRowDismissListener(this));
			builder.create().show();
			return;
		}
		// Set only after execRaw has returned without an exception.
		setResult(101);
		finish();
	}

	public void cancel(final View view) {
		finish();
	}
}
