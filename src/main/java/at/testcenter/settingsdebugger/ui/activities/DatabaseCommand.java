package at.testcenter.settingsdebugger.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import at.testcenter.settingsdebugger.viewmodel.FileEntryViewModel;

import gueei.binding.Command;

import java.io.File;

/**
 * opens the db viewer for a file
 */
final class DatabaseCommand extends Command {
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
	DatabaseCommand(final FileListHandler messageHandler,
			final FileEntryViewModel fileEntry)
	{
		this.handler = messageHandler;
		this.fileEntry = fileEntry;
	}

	/**
	 * called when button pressed
	 * 
	 * @param v
	 *            button clicked
	 * @param dataBinding
	 *            dataBinding
	 */
	@Override
	public final void Invoke(final View v, final Object... dataBinding) {
		// build the full path of the file
		final StringBuilder fileNameBuffer = new StringBuilder();
		// Full path is dataDir, "databases" and the file name. For example, dataDir "/data/data/p"
		// with "x.db" gives "/data/data/p/databases/x.db".
		fileNameBuffer.append(handler.task.activity.applicationInfo.dataDir)
				.append(File.separator)
				.append("databases")
				.append(File.separator).append(fileEntry.fileName.get());

		final String filename = fileNameBuffer.toString();
		// show db activity for this file
		final Activity context = (Activity) v.getContext();
		final Intent dbActivityIntent = new Intent(
				context, SQLiteDbActivity.class);
		dbActivityIntent.putExtra("fileName", filename);
		// Request code 2 identifies the database viewer. The shared prefs editor uses 1.
		context.startActivityForResult(dbActivityIntent, 2);
	}
}
