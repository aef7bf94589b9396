/*
 * Checks that the shared Shell recovers after its process has died. A command issued after the
 * shell is marked broken still runs and prints its output, and the same executor is kept, so the
 * queue is not replaced.
 */
package at.testcenter.settingsdebugger.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class ShellTest {

	@Test
	public void brokenShellGetsNewProcessOnTheSameQueue() throws Exception {
		final Shell shell = Shell.getInstance();
		final ExecutorService queue = shell.executor;
		// Kills the process and flags the shell broken, as if it had died, before the next
		// command.
		ShellProcess.destroy(shell.process);
		shell.broken = true;
		final List<String> output = new CopyOnWriteArrayList<String>();
		final CountDownLatch done = new CountDownLatch(1);
		shell.execute(new CommandBuilder().setCommand("echo hi").setListener(new OutputListener() {
			public void onLine(final String line) { }
			// Failure also releases the latch, so the wait ends and the output check reports the
			// failure.
			public void onFailure() { done.countDown(); }
			public void onFinished(final List<String> lines) { output.addAll(lines); done.countDown(); }
		}).build());
		// Waits at most 10 s; a timeout is not an error by itself, and the assertions below catch
		// it.
		done.await(10, TimeUnit.SECONDS);
		assertEquals(List.of("hi"), output);
		assertSame(queue, shell.executor);
	}
}
