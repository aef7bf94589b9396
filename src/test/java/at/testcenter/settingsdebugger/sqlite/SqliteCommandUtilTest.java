/*
 * Tests of SqliteCommandUtil, a shared singleton. They cover how a folder listing records and
 * loosens file modes around a database, how close puts those modes back, that a failing statement
 * reaches onFailure, and how single columns become text. Each test resets the singleton state it
 * uses, because that state carries over between tests.
 */
package at.testcenter.settingsdebugger.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SqliteCommandUtilTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Polls up to 1000 times with 10 ms pauses, about ten seconds, running posted main-looper work
	 * each round. It returns on timeout without failing, leaving the assertions to catch it.
	 */
	static void waitUntil(final BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
	}

	static String mode(final File f) {
		try {
			return PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath()));
		} catch (final Exception e) {
			// Null when the file system has no POSIX permissions or the file cannot be read.
			return null;
		}
	}

	@Test
	public void listingRecordsOldModesOfFolderDbAndCompanionsOnlyAndCloseRestoresThem() throws Exception {
		final File dir = tmp.getRoot();
		final String[] names = {"test.db", "test.db-journal", "test.db-wal", "test.db-wal2", "xtest.db"};
		for (final String name : names) {
			// All five files start as rw-------, so any other mode seen later was set by the code
			// under test.
			Files.createFile(new File(dir, name).toPath(), PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
		}
		final SqliteCommandUtil util = SqliteCommandUtil.getInstance();
		// Closing with keep open off first ends any state left by earlier tests; a fresh map then
		// holds only what this listing records.
		util.setKeepOpen(false);
		util.close();
		util.permissionFiles = new HashMap<String, String>();
		final AtomicBoolean done = new AtomicBoolean();
		// onFinished is fed a listing directly instead of running ls, so the recorded modes come
		// from these lines, not from the files on disk.
		new ListDirectoryCallback(util, new CompletionCallback() {
			public void onSuccess() { done.set(true); }
			public void onError(final Exception exception) { throw new AssertionError(exception); }
		}, "test.db", new File(dir, "test.db")).onFinished(List.of("total 8",
				"drwx--x---    2 u0_a1    u0_a1         4096 Dec 16 06:01 .",
				"drwxr-xr-x   28 root     root          4096 Dec 16 06:01 ..",
				"-rwsr-x---    1 u0_a1    u0_a1         8192 Dec 16 06:01 test.db",
				"-rw-rw----    1 u0_a1    u0_a1            0 Dec 16 06:01 test.db-journal",
				"-rw-r-----    1 u0_a1    u0_a1            0 Dec 16 06:01 test.db-wal",
				"-rw-rw-rw-    1 u0_a1    u0_a1            0 Dec 16 06:01 test.db-wal2",
				"-rw-rw-rw-    1 u0_a1    u0_a1            0 Dec 16 06:01 xtest.db"));
		waitUntil(done::get);

		// Recorded: the folder from its "." line (drwx--x--- gives 710), test.db with the setuid s
		// counted as execute (750), and the -journal and -wal files. The ".." line, test.db-wal2
		// and xtest.db are not recorded.
		assertEquals(Map.of(dir.getPath(), "710", dir + "/test.db", "750", dir + "/test.db-journal", "660",
				dir + "/test.db-wal", "640"), util.permissionFiles);
		// Index 0 is the folder, then the files in names order. The folder is opened to rwxrwxrwx
		// and the three recorded files to rw-rw-rw-, while test.db-wal2 and xtest.db keep
		// rw-------.
		final String[] loosened = {"rwxrwxrwx", "rw-rw-rw-", "rw-rw-rw-", "rw-rw-rw-", "rw-------", "rw-------"};
		// Restoring applies the listed modes, not the files' starting ones: test.db becomes
		// rwxr-x--- from 750, though it began as rw-------.
		final String[] restored = {"rwx--x---", "rwxr-x---", "rw-rw----", "rw-r-----", "rw-------", "rw-------"};
		assertArrayEquals(loosened, modes(dir, names));
		util.close();
		// Close restores the modes asynchronously, so the test polls until they match.
		waitUntil(() -> List.of(restored).equals(List.of(modes(dir, names))));
		assertArrayEquals(restored, modes(dir, names));
	}

	static String[] modes(final File dir, final String[] names) {
		final String[] modes = new String[names.length + 1];
		modes[0] = mode(dir);
		for (int i = 0; i < names.length; i++) {
			modes[i + 1] = mode(new File(dir, names[i]));
		}
		return modes;
	}

	@Test
	public void statementThatFailsIsReportedAsFailure() throws Exception {
		final SqliteCommandUtil util = SqliteCommandUtil.getInstance();
		// An in-memory database placed straight into the singleton, so no file or listing is
		// needed.
		util.database = SQLiteDatabase.create(null);
		final AtomicBoolean failed = new AtomicBoolean();
		util.execAsync("delete from nosuch", new ResultCallback() {
			public void onResult(final Object result) { }
			public void onFailure() { failed.set(true); }
		});
		waitUntil(failed::get);
		util.database.close();
		// Cleared so that later tests do not find a closed database in the shared instance.
		util.database = null;
		assertTrue(failed.get());
	}

	@Test
	public void readColumnGivesNullBinaryExactNumbersAndText() {
		final SQLiteDatabase db = SQLiteDatabase.create(null);
		// One row covering each storage class: null, a blob, reals, the smallest long, and text.
		final Cursor c = db.rawQuery("select null, x'00ff', 0.5, 0.1, -9223372036854775808, 'txt', ''", null);
		c.moveToFirst();
		final String[] values = new String[c.getColumnCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = SqliteCommandUtil.readColumn(c, i);
		}
		// Blobs show as a marker. A real is written as the exact decimal value of its double, so
		// 0.1 gives the long expansion, and the smallest long keeps all its digits.
		assertArrayEquals(new String[] {null, "[binary]", "0.5", "0.1000000000000000055511151231257827021181583404541015625",
				"-9223372036854775808", "txt", ""}, values);
		c.close();
		db.close();
	}
}
