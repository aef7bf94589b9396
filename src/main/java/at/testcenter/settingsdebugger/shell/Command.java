package at.testcenter.settingsdebugger.shell;

/**
 * Class representing commands with all their information, e.g. {@link #text} or {@link #waitFor} flag.
 */
public final class Command {

	/**
	 * After build() this ends with a line end and may carry a busybox prefix.
	 */
	String text;
	
	boolean busybox;
	/**
	 * Null means the shared shell process is used.
	 */
	Process process;
	OutputListener listener;
	
	/**
	 * If true, an end marker is written after the command and its output is read.
	 */
	boolean waitFor;
	
	
	Command() {}

	
	/** 
	 * Use for debugging, gives the values in output.
	 */
	@Override 
	public final String toString() {
		return text + " waitfor: " + waitFor + ", ownProcess: " + process +
				", listener: " + listener;
	}
}
