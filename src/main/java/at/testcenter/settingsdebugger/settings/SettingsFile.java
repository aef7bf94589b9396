package at.testcenter.settingsdebugger.settings;

import at.testcenter.settingsdebugger.shell.CommandBuilder;
import at.testcenter.settingsdebugger.shell.Shell;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public final class SettingsFile {

	private final String path;
	
	/**
	 * Replaced by the read listener with the parser result once the cat output has been parsed,
	 * unless the file has no entries.
	 */
	List<Setting> settings;

	public SettingsFile(String path) {
		this.path = path;
	}
	
	/**
	 * Asynchronously loads the settings file. 
	 * This may however be slow e.g. if shell is slow.
	 * 
	 * @param listener listener to call for result
	 */
	public final void load(final SettingsListener listener) {
		// Empty placeholder until the queued read finishes.
		settings = new LinkedList<Setting>();
		
		CommandBuilder builder = new CommandBuilder().setCommand("cat " + quote(path))
				.useBusybox()
				.setListener(new SettingsReadListener(this, listener));

		// Errors from build or execute are swallowed, and the listener is not called.
		try {
			Shell.getInstance().execute(builder.build());
		} catch (Exception e) {
		}
	}
	

	public final File getFile() {
		return new File(path);
	}

	@Override
	public final String toString() {
		return "file: " + path;
	}

	/**
	 * Saves all settings in this file to the file.
	 * TODO recheck for heap memory usage?
	 * 
	 * @throws Exception
	 */
	public final void save() throws Exception {
		StringBuilder result = new StringBuilder();
		// Writes each setting as one line between <map> and </map>.
		result.append("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>");
		
		for(Setting setting: settings) {
			String line = setting.toString();
			result.append(line).append("\n");
		}
		
		result.append("</map>");
		
		// Runs synchronously through runCommand, not through the queue.
		Shell.getInstance().writeFile(result.toString(), path);
	}
	
	/**
	 * Copies to the same path plus .bak, replacing any earlier backup.
	 */
	public final void backup() throws Exception {
		StringBuilder command = new StringBuilder()
			.append("cp ")
			.append(quote(path))
			.append(" ")
			.append(quote(path + ".bak"));
		
		Shell.getInstance().runCommand(command.toString());
	}
	
	public final void delete() throws Exception {
		StringBuilder command = new StringBuilder()
			.append("rm ")
			.append(quote(path));
		
		Shell.getInstance().runCommand(command.toString());
	}

	private static String quote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}
	
	/**
	 * Removes a single setting from the list with the given key.
	 * Keys must be unique.
	 * 
	 * @param key key to remove, the setting name must match exactly.
	 * @return returns true if key was found and removed, otherwise false. 
	 */
	public final boolean removeSetting(String key) {
		// Removes only the first match. A null or empty key returns false.
		int removeIdx = -1;
		if(key != null && key.length() > 0) {
			int idx = 0;
			for(Setting setting: settings) {
				if(key.equals(setting.getName())) {
					removeIdx = idx;
					break;
				}
				idx++;
			}
			if(removeIdx >= 0) {
				settings.remove(removeIdx);
				return true;
			}
		}
		return false;
	}
}
