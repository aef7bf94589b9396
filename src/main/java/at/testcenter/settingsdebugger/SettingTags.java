package at.testcenter.settingsdebugger;

/**
 * Element names of a shared preferences XML file and the type names shown for them.
 */
public final class SettingTags {

	public static final String STRING_TAG = "string";
	public static final String FIRST_TAG = "int";
	public static final String SECOND_TAG = "long";
	public static final String THIRD_TAG = "float";
	public static final String FOURTH_TAG = "boolean";
	public static final String FIFTH_TAG = "set";

	public static final String STRING_TYPE_NAME = "String";
	public static final String FIRST_TYPE_NAME = "Integer";
	public static final String SECOND_TYPE_NAME = "Long";
	public static final String THIRD_TYPE_NAME = "Float";
	public static final String FOURTH_TYPE_NAME = "Boolean";
	public static final String FIFTH_TYPE_NAME = "StringSet";

	public static final String TYPE_BOOLEAN = FOURTH_TYPE_NAME;

	private SettingTags() {
	}
}
