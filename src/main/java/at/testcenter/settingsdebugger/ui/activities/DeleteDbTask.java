/*
 * Started by DeleteDbConfirmListener with the SQLiteDbActivity whose dbFilePath it removes.
 * onPreExecute shows an untitled progress dialog, and doInBackground runs the rm commands and
 * returns a Boolean. onPostExecute runs back on the UI thread: it dismisses the dialog and either
 * finishes with result 101 or shows an error dialog.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.os.AsyncTask;

import at.testcenter.settingsdebugger.FileSuffixes;
import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.shell.Shell;

/**
 * Deletes the database file and its companion files through the shell. A progress dialog is shown
 * while it runs.
 */
final class DeleteDbTask extends AsyncTask {

	final SQLiteDbActivity activity;
	
	DeleteDbTask(final SQLiteDbActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(final Object... params) {
		return deleteDbFiles();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		activity.showProgress(-1, R.string.deleting_file_progress);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// deleteDbFiles returns only Boolean true or false, never null, so the unboxing below
		// cannot fail.
		final Boolean success = (Boolean) result;
		activity.dismissProgress();

		if (success.booleanValue()) {
			// Result code 101 is set, and the activity finished, only when every rm command ran
			// without throwing.
			activity.setResult(101);
			activity.finish();
		} else {
			// On failure the activity stays open and shows an error dialog instead.
			final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
			builder.setTitle(
					R.string.error_title);
			builder.setMessage(
					R.string.error_performing_operation);
			builder.setCancelable(true);
			builder.setOnCancelListener(new DeleteDbCancelListener(this));
			builder.setPositiveButton(
					R.string.ok, new DeleteDbOkListener(this));

			builder.create().show();
		}
	}

	private Boolean deleteDbFiles() {
		try {
			// Removes the main file first, then the same path with each suffix from
			// FileSuffixes.suffixes appended.
			Shell.getInstance().runCommand(
					"rm " + activity.dbFilePath);

			// For a path /data/data/x/databases/a.db this removes a.db-journal, a.db-wal and
			// a.db-shm, in that order.
			for (final String suffix : FileSuffixes.suffixes) {
				Shell.getInstance().runCommand(
						"rm "
								+ activity.dbFilePath
								+ suffix);
			}

			return Boolean.valueOf(true);
		} catch (final Exception e) {
			return Boolean.valueOf(false);
		}
	}
	
}
