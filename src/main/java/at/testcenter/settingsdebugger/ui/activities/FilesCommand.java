package at.testcenter.settingsdebugger.ui.activities;

import android.view.View;

import at.testcenter.settingsdebugger.viewmodel.FileEntryViewModel;

import gueei.binding.Command;

import java.io.File;

/**
 * command for a file in the files dir
 */
final class FilesCommand extends Command {
	/**
	 * the handler passed in the constructor
	 */
	final FileListHandler handler;

	/**
	 * model of the file under investigation
	 */
	private final FileEntryViewModel fileEntry;

	/**
	 * create the command
	 * 
	 * @param fileEntry
	 *            the model of the file under investigation
	 * @param messageHandler
	 *            handler that created this command
	 */
	FilesCommand(final FileListHandler messageHandler,
			final FileEntryViewModel fileEntry)
	{
		this.handler = messageHandler;
		this.fileEntry = fileEntry;
	}

	/**
	 * called when file clicked
	 * 
	 * @param v
	 *            file clicked
	 * @param dataBinding
	 *            dataBinding
	 */
	@Override
	public final void Invoke(final View v, final Object... dataBinding) {
		// build the full path of the file; the result is not used
		final StringBuilder fileNameBuffer = new StringBuilder();
		fileNameBuffer
				.append(handler.task.activity.applicationInfo.dataDir)
				.append(File.separator).append("files")
				.append(File.separator).append(fileEntry.fileName.get());
		fileNameBuffer.toString();

		// showFile is static and takes no arguments, so what happens here does not depend on which
		// file button was clicked.
		AppInfoActivity.showFile();

	}
}
