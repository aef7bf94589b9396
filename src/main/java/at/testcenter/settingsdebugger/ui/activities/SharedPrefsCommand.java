package at.testcenter.settingsdebugger.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import at.testcenter.settingsdebugger.viewmodel.FileEntryViewModel;

import gueei.binding.Command;

import java.io.File;

/**
 * opens the shared prefs editor for a file
 */
final class SharedPrefsCommand extends Command {
	/**
	 * model of the file under investigation
	 */
	private final FileEntryViewModel fileEntry;

	/**
	 * the handler passed in the constructor
	 */
	final FileListHandler handler;

	/**
	 * create the command
	 * 
	 * @param fileEntry
	 *            the model of the file under investigation
	 * @param messageHandler
	 *            handler that created this command
	 */
	SharedPrefsCommand(final FileListHandler messageHandler,
			final FileEntryViewModel fileEntry)
	{
		this.handler = messageHandler;
		this.fileEntry = fileEntry;
	}

	/**
	 * called when button pressed or picture clicked
	 * 
	 * @param v
	 *            button clicked or picture gadget
	 * @param dataBinding
	 *            dataBinding
	 */
	@Override
	public final void Invoke(final View v, final Object... dataBinding) {
		// build the full path of the file
		final StringBuilder fileNameBuffer = new StringBuilder();
		// Full path is dataDir, "shared_prefs" and the file name. For example, dataDir
		// "/data/data/p" with "a.xml" gives "/data/data/p/shared_prefs/a.xml".
		fileNameBuffer.append(handler.task.activity.applicationInfo.dataDir)
				.append(File.separator)
				.append("shared_prefs")
				.append(File.separator).append(fileEntry.fileName.get());

		final String filename = fileNameBuffer.toString();
		// show shared prefs activity for this file
		final Activity context = (Activity) v.getContext();
		final Intent sharedPrefsIntent = new Intent(
				context, SharedPrefsActivity.class);
		sharedPrefsIntent.putExtra("fileName", filename);
		// Request code 1 identifies the shared prefs editor. The database viewer uses 2.
		context.startActivityForResult(sharedPrefsIntent, 1);
	}
}
