package at.testcenter.settingsdebugger.ui.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.viewmodel.FileEntryViewModel;

import gueei.binding.Binder;
import gueei.binding.Command;

/**
 * adds a button for each file found by the listing callbacks
 */
final class FileListHandler extends Handler {
	/**
	 * the task from the constructor
	 */
	final LoadAppDetailsTask task;

	/**
	 * called to process messages
	 * 
	 * @param msg
	 *            the message e.g. a file has been found by the shell callback
	 */
	@SuppressWarnings({ "synthetic-access" })
	@Override
	public final void handleMessage(final Message msg) {

		// A message is used only if obj is the target container and both bundle keys are present.
		// Anything else is dropped.
		if (msg.obj instanceof ViewGroup) {
			// check the bundle
			if ((msg.getData() != null)
					&& msg.getData().containsKey("file_name_handler")
					&& msg.getData().containsKey("file_boolean_handler"))
			{
				// add a button
				final FileEntryViewModel fileModel = new FileEntryViewModel();
				fileModel.fileName.set(
						msg.getData().getString("file_name_handler"));
				fileModel.isButton.set(msg.getData()
						.getBoolean("file_boolean_handler"));

				// command depends on type
				Command viewFileClicked = null;
				// what selects the section, as sent by the load callbacks: 1 shared prefs, 2
				// databases, 3 files. Any other value adds no button.
				switch (msg.what) {
				case 1:

					// show shared prefs button
					if (!task.activity.viewModel.sharedPrefsAvailable.get()
							.booleanValue()) {
						task.activity.viewModel.sharedPrefsAvailable.set(
								Boolean.valueOf(true));
					}
					viewFileClicked = new SharedPrefsCommand(this, fileModel);
					break;
				case 2:
					// show db button
					if (!task.activity.viewModel.dbAvailable.get()
							.booleanValue())
					{
						task.activity.viewModel.dbAvailable.set(
								Boolean.valueOf(true));
					}
					viewFileClicked = new DatabaseCommand(this, fileModel);
					break;

				case 3:
					// show files button
					if (!task.activity.viewModel.filesAvailable.get()
							.booleanValue())
					{
						task.activity.viewModel.filesAvailable.set(
								Boolean.valueOf(true));
					}
					viewFileClicked = new FilesCommand(this, fileModel);
					break;
				default:
					break;
				}
				if (viewFileClicked != null) {
					fileModel.fileClicked = viewFileClicked;

					// Inflating with attachToRoot true adds the button to the container. It is
					// then bound to the file model so a click runs the command.
					final View v = Binder.inflateView(task.activity,
							R.layout.app_info_btn,
									(ViewGroup) msg.obj, true);
					Binder.bindView(task.activity, v, fileModel);
				}
			}
		}
	}

	/**
	 * initialise the handler
	 *
	 * @param task
	 *            the task passed into the activity
	 */
	FileListHandler(final LoadAppDetailsTask task) {
		this.task = task;
	}
}
