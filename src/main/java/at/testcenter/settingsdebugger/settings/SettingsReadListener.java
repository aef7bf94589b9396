package at.testcenter.settingsdebugger.settings;

import at.testcenter.settingsdebugger.shell.OutputListener;

import java.util.List;

/**
 * Processes parsed data from a settings file.
 */
final class SettingsReadListener implements OutputListener {

	final SettingsFile file;
	private final SettingsListener listener;

	SettingsReadListener(SettingsFile file, SettingsListener listener) {
		this.file = file;
		this.listener = listener;
	}

	/**
	 * Runs on the shell's background thread. settings may be null when the file has no entries.
	 */
	@Override
	public final void onFinished(List<String> lines) {
		//parse does not need to run in background because it is called from there
		List<Setting> settings = SettingsParser.parse(lines);
		// Stored before the listener is told, so the file already holds the new list inside
		// onLoaded. With no entries the file keeps the empty list that load started with.
		if(settings != null) {
			file.settings = settings;
		}
		listener.onLoaded(settings);
	}
	
	@Override
	public final void onLine(String line) {
		//nothing we do now
	}

	@Override
	public final void onFailure() {
		listener.onFailure();
	}
}
