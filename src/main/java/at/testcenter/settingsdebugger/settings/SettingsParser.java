package at.testcenter.settingsdebugger.settings;

import at.testcenter.settingsdebugger.util.LineUtils;

import java.util.LinkedList;
import java.util.List;

public final class SettingsParser {
	
	private static final int STRING_END_LENGTH = "</string>".length(); 
	private static final int ELEMENT_END_LENGTH = "/>".length();
	private static final int SET_END_LENGTH = "</set>".length();

	/**
	 * Parses the filtered input and generates a list of settings.
	 * If input is empty or the map has no entries, null is returned.
	 * 
	 * @param lines lines to parse
	 * @return a settings representation list
	 */
	public static final List<Setting> parse(List<String> lines) {
		List<Setting> settings = null;
		String inputRaw = LineUtils.join(lines);
		
		if(inputRaw != null && inputRaw.length() > 0) {
			String input = inputRaw.trim();
			
			// Spaces are ignored, so <map/> and <map /> both count as an empty map.
			if(input.replace(" ", "").contains("<map />".replace(" ", ""))) {
				//no settings in file so do nothing (map is empty object)
			} else {
				// Keeps only the text between <map> and </map>.
				input = input.substring(input.indexOf("<map>") + "<map>".length(), input.indexOf("</map>"));
				List<String> elements = new LinkedList<String>();
				// Each pass cuts one element off the front. A string element ends at </string>,
				// and any other element ends at />.
				while(input.trim().length() > 0) {
					input = input.trim();
					String elem;
					if(input.startsWith("<string")) {
						int end = input.indexOf("</string>") + STRING_END_LENGTH;
						elem = input.substring(0, end);
					} else if(input.startsWith("<set") && input.indexOf(">") != input.indexOf("/>") + 1) {
						int end = input.indexOf("</set>") + SET_END_LENGTH;
						elem = input.substring(0, end);
					} else {
						int end = input.indexOf("/>") + ELEMENT_END_LENGTH;
						elem = input.substring(0, end);
					}
					input = input.substring(elem.length());
					elements.add(elem);
				}
				settings = new LinkedList<Setting>();
				for(String spec: elements) {
					Setting parsed = Setting.parse(spec);
					// Elements that cannot be parsed are dropped, so the list can be empty but not
					// null here.
					if(parsed != null) {
						settings.add(parsed);
					}
				}
			}
		}
		return settings;
	}
}
