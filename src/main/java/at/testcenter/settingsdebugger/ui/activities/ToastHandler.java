package at.testcenter.settingsdebugger.ui.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * handles request to show Toast popup
 * 
 * 
 */
final class ToastHandler extends Handler {
	/**
	 * the activity passed in the constructor
	 */
	final BaseFragmentActivity activity;

	/**
	 * shows string passed in message as Toast popup
	 * 
	 * @param msg
	 *            the message containing an object or string ID
	 */
	@Override
	public final void handleMessage(final Message msg) {
		// A non-null obj is shown as its text. Otherwise what is used as a string resource ID, as
		// sent with sendEmptyMessage(R.string...).
		if (msg.obj != null) {
			Toast.makeText(
					activity,
					msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					activity,
					msg.what,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * initialise the handler
	 * 
	 * @param ui
	 *            the parent activity
	 */
	ToastHandler(final BaseFragmentActivity ui) {
		this.activity = ui;
	}
}
