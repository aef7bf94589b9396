/*
 * Unit tests of Setting, which reads and writes one preference XML element, and SettingsParser,
 * which turns the lines of a shared preferences file into Setting objects. They fix the type
 * names, escaping in both directions, change tracking, and which elements are dropped.
 */
package at.testcenter.settingsdebugger.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SettingsTest {

	/**
	 * Renders a setting as type name, name and value, for example "Integer count=3".
	 */
	static String describe(final Setting s) {
		return s.getTypeName() + " " + s.getName() + "=" + s.getValue();
	}

	@Test
	public void parseReadsOneElementAndToStringWritesItBack() {
		final Setting number = Setting.parse("  <int name=\"count\" value=\"3\" />\n");
		assertEquals("Integer count=3", describe(number));
		// A freshly parsed setting counts as unchanged; setValue marks it changed.
		assertFalse(number.isChanged());
		number.setValue("42");
		assertTrue(number.isChanged());
		// Writing back drops the leading indent and the trailing newline of the parsed input.
		assertEquals("<int name=\"count\" value=\"42\" />", number.toString());

		final String text = "<string name=\"name\">a name &amp; more</string>";
		assertEquals("String name=a name & more", describe(Setting.parse(text)));
		assertEquals(text, Setting.parse(text).toString());
		final Setting edited = Setting.parse(text);
		edited.setValue("<b> & \"c\"");
		// Special characters in text are escaped as entities on write, and parsing the written
		// form gives the raw value back.
		assertEquals("<string name=\"name\">&lt;b&gt; &amp; &quot;c&quot;</string>", edited.toString());
		assertEquals("<b> & \"c\"", Setting.parse(edited.toString()).getValue());
		assertEquals("Boolean value=false", describe(Setting.parse("<boolean name=\"value\" value=\"false\" />")));

		// Set elements, unreadable text and empty text all give null.
		assertNull(Setting.parse("<set name=\"tags\">\n<string>a</string>\n</set>"));
		assertNull(Setting.parse("broken"));
		assertNull(Setting.parse(""));
	}

	@Test
	public void parserCutsEachElementAndDropsWhatItCannotRead() {
		final List<String> names = new ArrayList<String>();
		// The set with children and the empty set are dropped. The /> inside the string's text is
		// not taken as an element end, so three settings remain, in file order.
		for (final Setting s : SettingsParser.parse(List.of("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>",
				"<map>", "    <set name=\"tags\">", "        <string>a</string>", "    </set>",
				"    <float name=\"ratio\" value=\"1.5\" />", "    <set name=\"none\" />",
				"    <string name=\"s\">x /> y</string>", "    <long name=\"l\" value=\"7\" />", "</map>"))) {
			names.add(describe(s));
		}
		assertEquals(List.of("Float ratio=1.5", "String s=x /> y", "Long l=7"), names);
		// A map written as a single self-closing line gives null, while an open map holding only
		// blank lines gives an empty list.
		assertNull(SettingsParser.parse(List.of("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>", "<map />")));
		assertEquals(List.of(), SettingsParser.parse(List.of("<map>", "    ", "</map>")));
	}
}
