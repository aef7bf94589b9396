/*
 * Stateless static helpers for text joining and filtering, sorted insertion, reading type names
 * and ls output, API level and package checks, a root shell folder listing, and small measuring
 * and menu title tasks. Nothing is kept between calls.
 */
package at.testcenter.settingsdebugger.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.text.InputType;
import android.util.TypedValue;

import at.testcenter.settingsdebugger.lite.R;
import at.testcenter.settingsdebugger.shell.CommandBuilder;
import at.testcenter.settingsdebugger.shell.OutputListener;
import at.testcenter.settingsdebugger.shell.Shell;

import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Small helpers shared by the screens, the shell callers and the view models.
 */
public final class LineUtils {

	private LineUtils() {
	}

	/**
	 * Joins the lines with line breaks. A null list gives null.
	 */
	public static String join(final List<String> lines) {
		if (lines == null) {
			return null;
		}
		final StringBuilder joined = new StringBuilder();
		for (final String line : lines) {
			// A break goes before every line but the first, so ["a", "b"] gives "a\nb" and an
			// empty list gives an empty string.
			if (joined.length() > 0) {
				joined.append('\n');
			}
			joined.append(line);
		}
		return joined.toString();
	}

	/**
	 * True when the text contains the filter, ignoring case.
	 */
	public static boolean matchesFilter(final String text, final String filter) {
		// Both sides are lowercased with the default locale; a null text or filter throws
		// NullPointerException.
		return text.toLowerCase().contains(filter.toLowerCase());
	}

	/**
	 * Index at which the item goes into the sorted list so that it stays sorted; equal items keep
	 * their insertion order.
	 */
	public static <T> int findInsertIndex(final List<T> list, final Comparator<? super T> comparator, final T item) {
		int low = 0;
		// The search runs over [low, high) and high starts at the size, so the result can be the
		// end of the list.
		int high = list.size();
		while (low < high) {
			// The unsigned shift halves the sum without going negative, even if the sum overflows
			// int.
			final int middle = (low + high) >>> 1;
			// Using <= moves the search past equal items, so the item lands after them. For
			// example, inserting b into [a, b, b, c]: middle 2 holds b, so low becomes 3; middle 3
			// holds c, so high becomes 3; the result is 3.
			if (comparator.compare(list.get(middle), item) <= 0) {
				low = middle + 1;
			} else {
				high = middle;
			}
		}
		return low;
	}

	/**
	 * Input type of a value field for a preference type name or an SQLite column type: whole
	 * numbers, decimal numbers, or text.
	 */
	public static int getInputType(final String typeName) {
		// Matching is a substring test on the lowercased name. "INTEGER" and "bigint" give a
		// signed whole number, "REAL" gives a signed decimal, and null or any other name gives
		// plain text.
		final String type = typeName == null ? "" : typeName.toLowerCase();
		// Whole number types are tested before the decimal ones.
		if (type.contains("int") || type.contains("long")) {
			return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
		}
		if (type.contains("float") || type.contains("real") || type.contains("double")) {
			return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
		}
		return InputType.TYPE_CLASS_TEXT;
	}

	/**
	 * Reads the mode of an ls -l line's first column, e.g. "-rw-rw----" gives 660: the octal digits
	 * written as a decimal number, the form chmod is given. Set-id and sticky bits are left out.
	 */
	public static int parsePermissions(final String permissions) {
		int mode = 0;
		for (int group = 0; group < 3; group++) {
			int digit = 0;
			// The first character, the file type, is skipped. Group 0 reads characters 1 to 3,
			// group 1 reads 4 to 6 and group 2 reads 7 to 9, so the text needs at least ten
			// characters or charAt throws.
			final int offset = 1 + group * 3;
			if (permissions.charAt(offset) == 'r') {
				digit += 4;
			}
			if (permissions.charAt(offset + 1) == 'w') {
				digit += 2;
			}
			final char execute = permissions.charAt(offset + 2);
			// Lowercase s and t mean the execute bit is set beneath them; uppercase S and T add
			// nothing.
			if (execute == 'x' || execute == 's' || execute == 't') {
				digit += 1;
			}
			// Each group adds one decimal digit: for "-rwsr-x---" the groups give 7, 5 and 0, so
			// mode goes 7, 75, 750.
			mode = mode * 10 + digit;
		}
		return mode;
	}

	public static boolean supportsCursorTypes() {
		// API level 11 or later.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean supportsAppDetailsSettings() {
		// API level 9 or later.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean isPackageInstalled(final PackageManager packageManager, final String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for an unknown package; that is the only
			// failure turned into false.
			packageManager.getPackageInfo(packageName, 0);
			return true;
		} catch (final PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Lists the folder's entries, one per line, through the root shell. Returns false when the
	 * listing could not be started, in which case the listener is not called.
	 */
	public static boolean listDirectory(final File directory, final OutputListener listener) {
		try {
			// The path is wrapped in single quotes, and each quote inside it becomes '\'' (close,
			// escaped quote, reopen), so a path with quotes or spaces stays one argument.
			Shell.getInstance().execute(new CommandBuilder()
					.setCommand("ls '" + directory.getPath().replace("'", "'\\''") + "'")
					.useBusybox()
					.setListener(listener)
					.build());
			// True only means the command was handed to the shell; the listing arrives later
			// through the listener.
			return true;
		} catch (final Exception e) {
			return false;
		}
	}

	public static float dpToPx(final Context context, final float dp) {
		// Scales by the display density: at density 2.0, 8 dp gives 16 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static float getTextWidth(final String text, final Paint paint) {
		return paint.measureText(text);
	}

	public static <T, U> T[] copyOf(final U[] original, final int newLength, final Class<? extends T[]> newType) {
		return Arrays.copyOf(original, newLength, newType);
	}

	/**
	 * Puts the pro mark in front of a menu item's title, as the table's load more text has it.
	 */
	public static void markProItem(final MenuItem item, final Context context) {
		// The result is the pro text, two spaces, then the old title; calling this twice adds the
		// mark twice.
		item.setTitle(context.getString(R.string.pro) + "  " + item.getTitle());
	}
}
