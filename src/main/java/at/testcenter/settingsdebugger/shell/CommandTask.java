package at.testcenter.settingsdebugger.shell;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * This class runs in a background thread.
 */
final class CommandTask implements Runnable {

	/**
	 * Runs on the shell's single-threaded executor, one task at a time in submission order.
	 */
	private final Command command;
	final Shell shell;
	
	CommandTask(Shell shell, Command command) {
		this.shell = shell;
		this.command = command;
	}
	
	/** 
	 * Writes the command to its own process or to the shared shell process. If a listener
	 * is attached, the output is read until the end marker; otherwise an own process is
	 * waited for and destroyed afterwards.
	 */
	@Override
	public final void run() {
		try {
			//(re)start the base shell if needed
			if(shell.broken || shell.process == null) {
				shell.process = ShellProcess.create();
				shell.broken = false;
			}
			
			//check if there is anything
			if(command.process == null && shell.process == null) {
				throw new ExecutionException("can not execute, because all commands are null!", null);
			}
			
			// A command's own process takes priority over the shared shell.
			Process tempProc = command.process != null ? command.process : shell.process;
			
			//write command to stream
			DataOutputStream stream = new DataOutputStream(tempProc.getOutputStream());
			StringBuilder builder = new StringBuilder(50);
			builder.append(this.command.text);

			String fullCmd = builder.toString();
			// The text already ends with CommandBuilder.lineEnd from build().
			stream.writeBytes(fullCmd);

			builder = new StringBuilder(50);
			//write an end marker if the output is awaited
			if(this.command.waitFor) {
				builder.append("echo endLine_nullTermination");
				builder.append("\n");
				stream.writeBytes(builder.toString());
			}
			
			stream.flush();
			// Closing sends EOF so an own process can exit. The shared shell's stream must stay
			// open for later commands.
			if(this.command.process != null) {
				//close the process' stream.
				stream.close();
			}
			
			//finally only read the output if we have a listener attached
			if(this.command.waitFor && this.command.listener != null) {
				DataInputStream inStream = new DataInputStream(tempProc.getInputStream());
				
				List<String> lines = new LinkedList<String>();
				//continously read from stream, until endmarker is reached - the end marker is echoed by the shell
				//independent from real output, so reading stops after the command.
				String line = null;
				// readLine returns null at EOF, which also ends the loop. onFinished is then still
				// called with the lines read so far.
				while((line = inStream.readLine()) != null) {
					if(line.equals("endLine_nullTermination")) {
						break;
					}
					if(this.command.listener != null) {
						lines.add(line);
						this.command.listener.onLine(line);
					}
				}
				if(this.command.listener != null) {
					this.command.listener.onFinished(lines);
				}
			} else if(this.command.process != null) {
				this.command.process.waitFor();
				//destroy to free process so thread can go away.
				ShellProcess.destroy(this.command.process);
			}
		} catch(Exception ex) {
			// Any error marks the shared shell broken, so the next task starts a new process.
			ShellProcess.destroy(shell.process);
			shell.broken = true;
			if(command.listener != null) {
				command.listener.onFailure();
			}
		}
	}
}
