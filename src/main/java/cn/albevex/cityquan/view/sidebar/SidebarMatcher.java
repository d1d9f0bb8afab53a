package cn.albevex.cityquan.view.sidebar;

/**
 * Tells whether an index entry of the sidebar (a letter or a digit) names the start of a value.
 */
public class SidebarMatcher {

	/**
	 * True when value begins with keyword, letters compared without case. For example "GZ" and
	 * "g" match, "SH" and "G" do not; a null or empty value or keyword matches nothing.
	 */
	public static boolean match(String value, String keyword) {
		if (value == null || keyword == null || value.length() == 0 || keyword.length() == 0)
			return false;
		return value.regionMatches(true, 0, keyword, 0, keyword.length());
	}
}
