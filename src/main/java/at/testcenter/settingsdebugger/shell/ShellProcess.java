/*
 * Wraps starting and ending the root shell: create launches su and throws IOException when it
 * cannot be started, and destroy tolerates a process that was never created.
 */
package at.testcenter.settingsdebugger.shell;

import java.io.IOException;

/**
 * Starts and ends the root shell process that commands are written to.
 */
final class ShellProcess {

	private ShellProcess() {
	}

	static Process create() throws IOException {
		return Runtime.getRuntime().exec("su");
	}

	/**
	 * A null process is ignored.
	 */
	static void destroy(final Process process) {
		if (process != null) {
			process.destroy();
		}
	}
}
