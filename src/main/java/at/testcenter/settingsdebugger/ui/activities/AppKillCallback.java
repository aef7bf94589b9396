package at.testcenter.settingsdebugger.ui.activities;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.shell.OutputListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Callback for app kill button
 * 
 * 
 */
final class AppKillCallback implements OutputListener {
	/**
	 * The activity from the constructor
	 */
	final AppInfoActivity activity;

	/**
	 * The callback from the constructor
	 */
	private final StatusListener statusListener;

	// called from line being read in
	/**
	 * not used
	 */
	@Override
	public final void onLine(final String line) {
	}

	/**
	 * called if there was an issue reading the output
	 */
	@SuppressWarnings("boxing")
	@Override
	public final void onFailure() {
		if (statusListener != null) {
			statusListener.onResult(2);
		}

	}

	// called when the output has been fully read in
	/**
	 * called when the ps output from Android has been fully read in
	 * 
	 * @param lines
	 *            the list of text as-is from ps
	 */
	@SuppressWarnings("boxing")
	@Override
	public final void onFinished(final List<String> lines) {

		// An empty or null listing has no header row to locate the PID column, so status 2 is
		// reported and nothing is killed.
		String line = "";
		if ((lines != null) && !lines.isEmpty()) {
			line = lines.get(0);
		} else {
			if (statusListener != null) {
				statusListener.onResult(2);
			}
			return;
		}

		// The first line is the ps header. Columns are padded with runs of spaces, so splitting on
		// one space leaves empty tokens, which are dropped to keep indices aligned. For example,
		// "USER   PID" splits to four tokens and sanitises to ["USER","PID"], putting PID at 1.
		final String[] header = line.split(" ");
		final List<String> headerSanitised = new LinkedList<String>();
		for (final String h : header) {
			if (!h.equals("")) {
				headerSanitised.add(h);
			}
		}

		// find the PID index
		int pidIndex = -1;
		for (int i = 0; i < headerSanitised.size(); i++) {
			if (headerSanitised.get(i).equalsIgnoreCase("PID")) {
				pidIndex = i;
				break;
			}
		}

		if (pidIndex != -1) {
			boolean found = false;
			// A line matches when its last column, the process name, is the package name or one of
			// its "package:name" processes, ignoring case, and each matching line is handled on its
			// own.
			final String packageName = activity.applicationInfo.packageName.toLowerCase();
			for (final String s : lines) {
				final String[] columns = s.trim().split(" +");
				final String processName = columns[columns.length - 1].toLowerCase();
				// if found
				if (processName.equals(packageName) || processName.startsWith(packageName + ":"))
				{
					found = true;

					// parse the line
					final String[] parts = s.split(" ");
					final List<String> partsSanitised = new LinkedList<String>();
					for (final String part : parts) {
						if (!part.equals("")) {
							partsSanitised.add(part);
						}
					}

					// The value stays -1 when the PID column is not a number, and that is shown as
					// a kill error instead of killing.
					int pid = -1;
					try {
						pid = Integer.parseInt(partsSanitised.get(pidIndex));
					} catch (final NumberFormatException e) {
						// this might happen
					}
					if (pid == -1) {
						activity.messageHandler.sendEmptyMessage(
								R.string.kill_app_exception);
					} else {
						// kill the process
						activity.killProcess(pid, statusListener);
					}

				}
			}
			// if not found
			if (!found) {
				// Status 3 is reported when no line named the package.
				if (statusListener != null) {
					statusListener.onResult(3);
				}
			}

		} else {
			activity.messageHandler.sendEmptyMessage(R.string.kill_app_exception);
		}

	}

	/**
	 * called by the AppInfo activity to kill the specified app
	 *
	 * @param activity
	 *            the calling activity
	 * @param statusListener
	 *            the callback
	 */
	AppKillCallback(final AppInfoActivity activity,
			final StatusListener statusListener) {
		this.activity = activity;
		this.statusListener = statusListener;
	}
}
