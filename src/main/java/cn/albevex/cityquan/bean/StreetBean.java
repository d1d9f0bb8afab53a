/*
 * Pairs one locate_qu string with its list of locate_jie strings.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

public class StreetBean {

	private String locate_qu;
	private ArrayList<String> locate_jie;

	public String getLocate_qu() {
		return locate_qu;
	}

	public ArrayList<String> getLocate_jie() {
		return locate_jie;
	}
}
