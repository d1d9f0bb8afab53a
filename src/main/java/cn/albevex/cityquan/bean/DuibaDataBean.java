/*
 * Holds a single url string, read-only and null until it is set.
 */
package cn.albevex.cityquan.bean;

public class DuibaDataBean {
	private String url;

	public String getUrl() {
		return url;
	}
}
