/*
 * Holds one circle's fields as parsed strings, with identity resting on fid alone, so lists, sets
 * and maps treat beans with an equal fid as the same circle.
 */
package cn.albevex.cityquan.bean;

import java.io.Serializable;

public class CircleBean implements Serializable {
	private String fid;
	private String fup;
	private String city_name;
	private String city_icon;
	private String city_attribute;
	private String description;
	private String lastpost_subject;
	private String todayposts;
	private String threads;
	/**
	 * The only field with a setter, so the follow state can be changed locally after parsing.
	 */
	private String myFollow;

	public String getFid() {
		return fid;
	}

	public String getFup() {
		return fup;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getCity_icon() {
		return city_icon;
	}

	public String getCity_attribute() {
		return city_attribute;
	}

	public String getDescription() {
		return description;
	}

	public String getLastpost_subject() {
		return lastpost_subject;
	}

	public String getTodayposts() {
		return todayposts;
	}

	public String getThreads() {
		return threads;
	}

	public String getMyFollow() {
		return myFollow;
	}

	public void setMyFollow(String myFollow) {
		this.myFollow = myFollow;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// A null fid never equals anything except the same instance, which stays consistent with
		// hashCode returning 0 for it.
		if (!(o instanceof CircleBean) || fid == null) {
			return false;
		}
		return fid.equals(((CircleBean) o).fid);
	}

	@Override
	public int hashCode() {
		return fid == null ? 0 : fid.hashCode();
	}
}
