/*
 * Template for the app's screens: onCreate calls initViewModel first, then inflates getLayoutId
 * and binds it to getViewModel, so subclasses must create their model in initViewModel. Every
 * progress call goes through runOnUiThread, and the runnables it posts share progressDialog,
 * progressShowing, currentMessage and currentTitle with this class.
 */
package at.testcenter.settingsdebugger.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import gueei.binding.Binder;

/**
 * Base of every screen: its layout is bound to its view model, and it owns the toast handler and
 * the progress dialog. The progress methods may be called from any thread.
 */
public abstract class BaseFragmentActivity extends SherlockFragmentActivity {

	/**
	 * Background tasks send string ids here, e.g.
	 * sendEmptyMessage(R.string.error_performing_operation), to show a toast.
	 */
	final Handler messageHandler = new ToastHandler(this);
	/**
	 * Each CreateProgressDialogRunnable replaces progressDialog, and currentMessage and
	 * currentTitle keep the texts it was built with.
	 */
	ProgressDialog progressDialog;
	boolean progressShowing;
	String currentMessage;
	String currentTitle;

	protected abstract int getLayoutId();

	protected abstract Object getViewModel();

	protected abstract void initViewModel();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede the bind below, which reads getViewModel; a model created later would not
		// be the one bound.
		initViewModel();
		setContentView(Binder.bindView(this, Binder.inflateView(this, getLayoutId(), null, false), getViewModel()));
	}

	/**
	 * A title id of -1 shows no title.
	 */
	final void showProgress(final int titleId, final int messageId) {
		// For example, showProgress(-1, R.string.deleting_file_progress) passes a null title.
		showProgressDialog(titleId == -1 ? null : getString(titleId), getString(messageId));
	}

	/**
	 * A dialog still showing is closed before the new one opens.
	 */
	final void showProgressDialog(final String title, final String message) {
		// The dismiss runnable is handed over first, so the old dialog is hidden before the new
		// one is created.
		dismissProgress();
		runOnUiThread(new CreateProgressDialogRunnable(this, title, message));
	}

	final void showProgressDialog() {
		runOnUiThread(new ProgressDialogRunnable(this, true));
	}

	final void dismissProgress() {
		runOnUiThread(new ProgressDialogRunnable(this, false));
	}

	/**
	 * The percent reaches the dialog on the UI thread through ProgressUpdateRunnable.
	 */
	final void setProgressValue(final int percent) {
		runOnUiThread(new ProgressUpdateRunnable(this, percent));
	}
}
