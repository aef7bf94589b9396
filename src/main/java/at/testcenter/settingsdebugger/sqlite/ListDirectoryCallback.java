/*
 * During open, reads the "ls -la" listing of the database's directory and keeps the directory's
 * own line plus the lines of the database file and its suffixed companions. For each kept entry it
 * records the current mode in the owner's permissionFiles and starts a chmod to 777 for the
 * directory or 666 for a file.
 */
package at.testcenter.settingsdebugger.sqlite;

import android.database.sqlite.SQLiteException;

import at.testcenter.settingsdebugger.FileSuffixes;
import at.testcenter.settingsdebugger.util.LineUtils;
import at.testcenter.settingsdebugger.shell.OutputListener;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class ListDirectoryCallback implements OutputListener {
	private final CompletionCallback callback;
	final SqliteCommandUtil owner;
	private final String fileName;
	private final File file;
	
	ListDirectoryCallback(final SqliteCommandUtil owner, final CompletionCallback callback, final String fileName, final File file) {
		this.owner = owner;
		this.callback = callback;
		this.fileName = fileName;
		this.file = file;
	}

	@Override
	public final void onLine(final String line) {
		// ignore
	}

	@Override
	public final void onFailure() {
		this.callback.onError(new SQLiteException("could not chMod the files"));
		// No step follows a failed listing, so the open is decided (and reported) now.
		this.callback.onSuccess();
	}

	@Override
	public final void onFinished(final List<String> bufferedOutput) {
		// An empty listing fails the open the same way: onError, then onSuccess, which
		// OpenCallback turns into a close and onFailure.
		if (bufferedOutput == null || bufferedOutput.isEmpty()) {
			this.callback.onError(new Exception("no files in the directory!"));
			this.callback.onSuccess();
			return;
		}
		// keep the directory itself, the db file and its companion files
		final List<String> permissionLines = new LinkedList<String>();

		for (final String l : bufferedOutput) {
			final String line = l.trim();
			// This is the listing's entry for the directory itself; ".." ends differently and
			// matches no file name below.
			if (line.startsWith("d") && line.endsWith(" .")) {
				permissionLines.add(line);
			} else {
				final String[] permissionSplit = line.split(" ");
				if (permissionSplit != null && permissionSplit.length > 0) {
					final String entryName = permissionSplit[permissionSplit.length - 1];
					if (entryName.equals(this.fileName)) {
						permissionLines.add(line);
					} else {
						for (final String suffix : FileSuffixes.suffixes) {
							if (entryName.equals(this.fileName + suffix)) {
								permissionLines.add(line);
							}
						}
					}
				}
			}
		}
		final int countPermissionFiles = permissionLines.size();
		final String parentDir = this.file.getParent();
		final AtomicInteger done = new AtomicInteger(0);
		for (final String line : permissionLines) {
			final String[] lineSplit = line.split(" ");

			final int permissions = LineUtils.parsePermissions(lineSplit[0]);

			final String pathEnd = lineSplit[lineSplit.length - 1];

			final boolean currentDir = pathEnd.equals(".");

			final String path = currentDir ? parentDir : (parentDir + "/" + pathEnd);

			// Recorded before the chmod starts, so close() restores the old mode even if this
			// chmod fails.
			this.owner.permissionFiles.put(path, String.valueOf(permissions));

			// The digits reach the shell unchanged, where chmod reads 777 and 666 as octal modes.
			final int newPermissions = currentDir ? 777 : 666;

			try {
				// All chmods share done and countPermissionFiles, so the open callback hears
				// onSuccess only after the last one finishes.
				this.owner.chmod(path, newPermissions,
						new CountingCallback(this, done, countPermissionFiles, this.callback));
			} catch (final Exception e) {
				this.callback.onError(e);
			}
		}
	}
}
