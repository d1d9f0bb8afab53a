/*
 * One location pairing a town with a road and an int type, plus a choose flag, which is the only
 * value that can change after construction.
 */
package cn.albevex.cityquan.bean;

import java.io.Serializable;

public class LocateBean implements Serializable {

	private String town;
	private String road;
	private int type;
	/**
	 * Starts false, because the constructor never sets it.
	 */
	private boolean choose;

	public LocateBean(String town, String road, int type) {
		this.town = town;
		this.road = road;
		this.type = type;
	}

	public String getTown() {
		return town;
	}

	public String getRoad() {
		return road;
	}

	public int getType() {
		return type;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
