package at.testcenter.settingsdebugger.shell;

import java.util.List;

/**
 * Implementations of this receive the output of a shell command, and must implement their own logic
 * (e.g. string filtering). {@link #onLine(String)} will be called for each line, {@link #onFinished(List)}
 * when completed, and {@link #onFailure()} when an error occured. (Only exceptions are reported, process errors
 * such as access rights etc. won't be detected).
 */
public interface OutputListener {

	/**
	 * Called for every line read, on the background thread. Must be non-blocking!
	 * 
	 * @param line content of a single readLine operation
	 */
	public void onLine(String line);
	
	/**
	 * Called when the shell was no longer able to execute a command.
	 */
	public void onFailure();

	/**
	 * Gets all lines read before the end marker, without the marker itself. The list may be empty.
	 */
	public void onFinished(List<String> lines);
}
