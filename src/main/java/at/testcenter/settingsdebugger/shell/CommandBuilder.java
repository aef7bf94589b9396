package at.testcenter.settingsdebugger.shell;

/**
 * Builder for commands, is the only place for creating {@link Command}s. Every command
 * is terminated by {@link #lineEnd}, an exception is raised if the command string is empty.
 * Must be used for every command, even if simple.
 */
public final class CommandBuilder {

	/**
	 * Appended to every command text. Each new builder resets it to a newline.
	 */
	static String lineEnd = "\n";

	private final Command command;
	
	public CommandBuilder() {
		CommandBuilder.lineEnd = "\n";
		command = new Command();
	}
	
	public final CommandBuilder setCommand(String command) {
		this.command.text = command;
		return this;
	}
	

	/**
	 * build() then prefixes the text with busybox.
	 */
	public final CommandBuilder useBusybox() {
		command.busybox = true;
		return this;
	}

	/**
	 * Sets an {@link OutputListener}, so the output of the command is read
	 * and passed to it.
	 * 
	 * @param listener listener to notify for various events such as reading lines.
	 * @return reference to builder
	 */
	public final CommandBuilder setListener(OutputListener listener) {
		// A listener always turns on waitFor, so the end marker is written and the output is read.
		command.listener = listener;
		command.waitFor = true;
		return this;
	}
	
	/**
	 * Builds the command instance for passing into any of {@link Shell}'s method. 
	 * Raises an exception if the text is empty.
	 * 
	 * @return command
	 * @throws Exception
	 */
	public final Command build() throws Exception {
		// Only the empty string is rejected here.
		if("".equals(command.text)) {
			throw new IllegalArgumentException("command is invalid! null or empty!");
		}
		// build() changes the held Command in place, so a second call appends another line end.
		if(command.busybox) {
			command.text = "busybox " + command.text + lineEnd;
		} else {
			command.text += lineEnd;
		}
		return command;
	}
}
