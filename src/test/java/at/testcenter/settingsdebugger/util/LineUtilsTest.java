/*
 * Checks that LineUtils.parsePermissions turns an ls-style permission string into the chmod digits
 * as a decimal int, so "rw-" gives 4 + 2 = 6 and "-rw-rw----" gives 660.
 */
package at.testcenter.settingsdebugger.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LineUtilsTest {

	@Test
	public void parsePermissionsGivesTheModeAsChmodTakesIt() {
		assertEquals(660, LineUtils.parsePermissions("-rw-rw----"));
		assertEquals(751, LineUtils.parsePermissions("drwxr-x--x"));
		// set-id and sticky bits count as execute only in lower case (s, t)
		assertEquals(755, LineUtils.parsePermissions("-rwsr-sr-t"));
		assertEquals(644, LineUtils.parsePermissions("-rwSr--r-T"));
	}
}
