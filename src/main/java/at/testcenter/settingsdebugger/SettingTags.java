/*
 * Constants only: the tag names match the elements of a preferences file, and each type name is
 * the label for the tag declared in the same position, so INT_TAG pairs with INT_TYPE_NAME.
 */
package at.testcenter.settingsdebugger;

/**
 * Element names of a shared preferences XML file and the type names shown for them.
 */
public final class SettingTags {

	public static final String STRING_TAG = "string";
	public static final String INT_TAG = "int";
	public static final String LONG_TAG = "long";
	public static final String FLOAT_TAG = "float";
	public static final String BOOLEAN_TAG = "boolean";
	public static final String SET_TAG = "set";

	/**
	 * Kept in the same order as the tags above, so the pairing stays readable when a type is
	 * added.
	 */
	public static final String STRING_TYPE_NAME = "String";
	public static final String INT_TYPE_NAME = "Integer";
	public static final String LONG_TYPE_NAME = "Long";
	public static final String FLOAT_TYPE_NAME = "Float";
	public static final String BOOLEAN_TYPE_NAME = "Boolean";
	public static final String SET_TYPE_NAME = "StringSet";

	private SettingTags() {
	}
}
