/*
 * Built by showProgressDialog(title, message) and run on the UI thread. It creates a new dialog on
 * the activity, records the texts for later percentage updates, then calls the activity's
 * no-argument showProgressDialog, which runs a ProgressDialogRunnable with true to display it.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.app.ProgressDialog;

/**
 * execute show progress dialog on UI thread
 * 
 * 
 */

final class CreateProgressDialogRunnable implements Runnable {
	/**
	 * the activity passed in the constructor
	 */
	final BaseFragmentActivity activity;
	/**
	 * 
	 * the progress dialog title
	 */
	private final String title;
	/**
	 * the progress dialog message
	 */
	private final String message;

	/**
	 * post message to show progress dialog on UI thread
	 */
	@Override
	public final void run() {
		// This creates a dialog, so it must run on the UI thread. A new dialog replaces the
		// activity's previous reference.
		activity.progressDialog = new ProgressDialog(activity);
		// The title is null when showProgress was given title id -1.
		activity.progressDialog.setTitle(title);
		activity.progressDialog.setMessage(message);
		// The dialog cannot be cancelled, so the back key cannot dismiss it.
		activity.progressDialog.setCancelable(false);
		// The original text is kept so ProgressUpdateRunnable can append a percentage without
		// stacking earlier updates.
		activity.currentMessage = message;
		activity.currentTitle = title;
		// Display is left to ProgressDialogRunnable, so this class only builds the dialog and
		// records its texts.
		activity.showProgressDialog();
	}

	/**
	 * set up the handler
	 * 
	 * @param parent
	 *            the calling activity
	 * @param progressTitle
	 *            the title of the dialog
	 * @param progressMessage
	 *            the text message of the dialog
	 */
	CreateProgressDialogRunnable(final BaseFragmentActivity parent,
			final String progressTitle,
			final String progressMessage) {
		this.activity = parent;
		this.title = progressTitle;
		this.message = progressMessage;
	}
}
