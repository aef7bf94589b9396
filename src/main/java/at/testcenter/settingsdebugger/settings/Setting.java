package at.testcenter.settingsdebugger.settings;

import android.text.TextUtils;

import at.testcenter.settingsdebugger.SettingTags;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/**
 * Model class for a single setting.
 */
public final class Setting {

	/**
	 * Length of name=" is 6. Length of value=" is 7.
	 */
	private static final int NAME_OFFSET = 6;
	private static final int VALUE_OFFSET = 7;

	private String raw;
	private String name;
	private String tag;
	private String value;
	private String originalValue;
	
	private Setting() {}
	
	public final String getName() {
		return name;
	}
	
	public final void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Compares against the value captured at parse time.
	 */
	public final boolean isChanged() {
		return !value.equals(originalValue);
	}
	
	public final String getValue() {
		return value;
	}
	
	public final String getTag() {
		return tag;
	}
	
	/**
	 * Creates a new instance of settings from a raw string containing
	 * a single element tag. Returns null if the input cannot be parsed.
	 * 
	 * @param raw raw string
	 */
	static public Setting parse(String raw) {
		// Example: <int name="a" value="5" /> gives tag int, name a, value 5, and <string
		// name="s">hi &amp; bye</string> gives value hi & bye. A missing marker makes substring
		// throw, and null is returned.
		Setting entry = null;
		if(raw != null && raw.length() > 0) {
			entry = new Setting();
			
			try {
				entry.raw = raw.trim();
				// Drops the leading <.
				String part = entry.raw.substring(1);
				
				entry.tag = part.substring(0, part.indexOf(" "));
				part = part.substring(part.indexOf(entry.tag) + entry.tag.length()).trim();
				
				int nameIdx = part.indexOf("name=\"");
				entry.name = part.substring(NAME_OFFSET + nameIdx, part.indexOf("\"", nameIdx + NAME_OFFSET));
				
				// Cuts past the first occurrence of the name, so the value search starts after it.
				part = part.substring(part.indexOf(entry.name) + entry.name.length()).trim();
				
				if(SettingTags.STRING_TAG.equals(entry.tag)) {
					//string type has ">" delimiter
					int valueIdx = part.indexOf(">") + 1;
					entry.value = part.substring(valueIdx, part.indexOf("</string>", valueIdx));
				} else {
					int valueIdx = part.indexOf("value=\"") + VALUE_OFFSET;
					entry.value = part.substring(valueIdx, part.indexOf("\"", valueIdx));
				}
				entry.value = unescape(entry.value);
				entry.originalValue = entry.value;
				
			} catch(Exception ex) {
				entry = null;
			}
		} // if
		return entry;
	}

	/**
	 * Reads the text as an XML parser does, so &amp;, &lt; or &#10; give &, < or a line break.
	 */
	private static String unescape(String text) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader("<v>" + text + "</v>"));
		parser.next();
		return parser.nextText();
	}

	/**
	 * Writes the element with the value escaped, so &, <, >, " and ' come out as entities.
	 */
	@Override
	public final String toString() {
		StringBuilder spec = new StringBuilder();
		
		if(tag.equals(SettingTags.STRING_TAG)) {
			spec.append("<");
			spec.append(tag);
			spec.append(" name=\"");
			spec.append(name);
			spec.append("\">");
			spec.append(TextUtils.htmlEncode(value));
			spec.append("</");
			spec.append(tag);
			spec.append(">");
		} else { 
			spec.append("<");
			spec.append(tag);
			spec.append(" name=\"");
			spec.append(name);
			spec.append("\" value=\"");
			spec.append(TextUtils.htmlEncode(value));
			spec.append("\" />");
		}
		return spec.toString();
	}

	/**
	 * Returns null for any tag not listed.
	 */
	public final String getTypeName() {
		if(tag.equals(SettingTags.INT_TAG))  {
			return SettingTags.INT_TYPE_NAME;
		} else if(tag.equals(SettingTags.LONG_TAG)) {
			return SettingTags.LONG_TYPE_NAME;
		} else if(tag.equals(SettingTags.FLOAT_TAG)) {
			return SettingTags.FLOAT_TYPE_NAME;
		} else if(tag.equals(SettingTags.SET_TAG)) {
			return SettingTags.SET_TYPE_NAME;
		} else if(tag.equals(SettingTags.STRING_TAG)) {
			return SettingTags.STRING_TYPE_NAME;
		} else if(tag.equals(SettingTags.BOOLEAN_TAG)) {
			return SettingTags.BOOLEAN_TYPE_NAME;
		} else if(tag.equals("null")) {
			//we allow too, but this is just invalid!
			return tag;
		}
		return null;
	}
}
