/*
 * One tab entry, holding a fup value and a name string.
 */
package cn.albevex.cityquan.bean;

public class CircleTabBean {
	private String fup;
	private String name;

	public String getFup() {
		return fup;
	}

	public String getName() {
		return name;
	}
}
