/*
 * Returns true when value starts with keyword, ignoring case; a null or empty value or keyword
 * never matches.
 */
package cn.albevex.cityquan.view.sidebar;

public class SidebarMatcher {

	public static boolean match(String value, String keyword) {
		if (value == null || keyword == null || value.length() == 0 || keyword.length() == 0)
			return false;
		return value.regionMatches(true, 0, keyword, 0, keyword.length());
	}
}
