package at.testcenter.settingsdebugger.shell;

import java.io.DataOutputStream;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shell for executing commands. A single, persistent shell process needs only to be started once per app and can be
 * used for all commands, the order is kept by a single-threaded executor.
 * Use {@link #getInstance()} to get the instance, and then services like 
 * {@link #execute(Command)}, {@link #checkRoot(RootCheckCallback)}, {@link #writeFile(String, String)}
 * or {@link #checkFileExists(String, ExistsCallback)}. 
 */
public final class Shell {

	/**
	 * Created on the first getInstance call, which also queues the PATH lookup used by
	 * checkFileExists.
	 */
	private static Shell instance;
	static String[] pathDirs = null;
	
	/**
	 * @return instance of shell
	 */
	public static Shell getInstance() {
		if(instance == null) {
			instance = new Shell();

			// This is the first task on the single-threaded executor, so it runs before any later
			// command. pathDirs stays null until its output has been parsed.
			CommandBuilder builder = new CommandBuilder().setCommand("echo $PATH")
					.setListener(new PathListener(instance));
			try {
				instance.execute(builder.build());
			} catch (Exception ex) {
				pathDirs = null;
			}
		}
		return instance;
	}

	/**
	 * CommandTask and runCommand clear this after they start a new shell process.
	 */
	boolean broken; //set after a shell error
	Process process;
	ExecutorService executor;
	
	/**
	 * Exceptions here are swallowed. CommandTask starts a shell process on first run if none
	 * exists.
	 */
	private Shell() {
		try {
			executor = Executors.newSingleThreadExecutor();
			//keep the shell process open
			process = ShellProcess.create();
			
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Only queues the command and returns at once. Output arrives through the command's listener
	 * on the executor thread.
	 */
	public final void execute(Command command) throws Exception {
		if(command == null) {
			throw new IllegalArgumentException("exec command must not be null!");
		}
		CommandTask task = new CommandTask(this, command);
		executor.execute(task);
	}
	
	/**
	 * A null callback does nothing. Root is reported when the output of id contains uid=0.
	 */
	public final void checkRoot(final RootCheckCallback c) throws Exception {
		if(c != null) {
			Command command = new CommandBuilder().setCommand("id")
					.setListener(new RootCheckListener(this, c))
					.build();
	
			execute(command);
		}
	}
			
	/**
	 * Writes on the caller's thread, outside the executor, so it is not ordered with queued
	 * commands. The command is prefixed with busybox and no output is read.
	 */
	public final void runCommand(String command) throws Exception {
		command = "busybox " + command + " " + CommandBuilder.lineEnd;

		Process tempProc;
		if(broken) {
			process = ShellProcess.create();
			broken = false;
		}
		tempProc = process;
		//write all commands to process stream
		try {
			DataOutputStream stream = new DataOutputStream(tempProc.getOutputStream());
			stream.writeBytes(command);
			stream.flush();
		} catch (Exception ex) {
			//if any error occurs, destroy and create new process for next command
			ShellProcess.destroy(process);
			broken = true;
			throw ex;
		}
	}
	
	/**
	 * Example: content a"$b and path /x give echo -e "a\"\$b">'/x'. Backslashes are doubled
	 * because echo -e also interprets escapes.
	 */
	public final void writeFile(final String content, final String path) throws Exception {
		StringBuilder builder = new StringBuilder();

		builder.append("echo -e \"");
		//escape characters the shell interprets inside double quotes
		builder.append(content.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`"));
		builder.append("\">");
		builder.append(quote(path));

		runCommand(builder.toString());
	}

	/**
	 * Wraps the value in single quotes and turns each embedded quote into '\'', so it's becomes
	 * 'it'\''s'.
	 */
	private static String quote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * Queues one ls per PATH directory for that directory plus path. The listeners share one
	 * counter and one found flag, and the callback reports after the last ls. With no PATH known,
	 * false is reported at once.
	 */
	public final void checkFileExists(final String path, final ExistsCallback listener) throws Exception {
		if(listener != null) {
			if(pathDirs == null || pathDirs.length == 0) {
				listener.onResult(false);
				return;
			}
			int size = pathDirs.length;
			final AtomicInteger counter = new AtomicInteger(0);
			final AtomicBoolean found = new AtomicBoolean(false);

			for(String p: pathDirs) {
				Command command = new CommandBuilder().setCommand("ls " + quote(p + File.separator + path))
						.setListener(new FileExistsListener(this, counter, size, listener, found, p + File.separator + path))
						.build();

				execute(command);
			}
		}
	}
}
