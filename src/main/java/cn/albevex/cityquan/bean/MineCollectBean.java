/*
 * Public-field holder for one collected item, whose equality and hash rest only on tid, so
 * collections treat entries with the same tid as one.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

public class MineCollectBean {

	public String tid;
	public String cid;
	public String site;
	public String dateline;
	public String authorid;
	public String author;
	public String avatar;
	public String pic;
	public String subject;

	public String title;
	public String username;
	public String user_avatar;
	public String create_time;
	public ArrayList<AttachBean> attach;

	/**
	 * Defaults to false and plays no part in equality.
	 */
	public boolean checked;

	public String getSite() {
		return site;
	}

	@Override
	public boolean equals(Object o) {
		// A null tid makes the result false, and hashCode gives 0 in that case.
		return o instanceof MineCollectBean && tid != null && tid.equals(((MineCollectBean) o).tid);
	}

	@Override
	public int hashCode() {
		return tid == null ? 0 : tid.hashCode();
	}
}
