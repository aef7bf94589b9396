/*
 * A single shared array whose entries DeleteDbTask appends to a database path, removing each
 * resulting file.
 */
package at.testcenter.settingsdebugger;

/**
 * Suffixes of the files SQLite keeps beside a database file.
 */
public final class FileSuffixes {

	public static final String[] suffixes = {"-journal", "-wal", "-shm"};

	private FileSuffixes() {
	}
}
