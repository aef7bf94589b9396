/*
 * Positive button of the delete confirmation built in SQLiteDbActivity's menu handler. Dismissing
 * before execute keeps the confirmation off screen while the task's progress dialog shows.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.content.DialogInterface;

/**
 * Confirms deleting the database: closes the dialog and starts the deletion.
 */
final class DeleteDbConfirmListener implements DialogInterface.OnClickListener {

	final SQLiteDbActivity activity;

	DeleteDbConfirmListener(final SQLiteDbActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		new DeleteDbTask(activity).execute();
	}
}
