/*
 * Immutable trio of uid, username and icon, built either directly or by
 * YeahPraiseBean.toSearchFanBean copying its own three fields.
 */
package cn.albevex.cityquan.bean;

public class MineSearchFanBean {

	private String uid;
	private String username;
	private String icon;

	public MineSearchFanBean(String uid, String username, String icon) {
		this.uid = uid;
		this.username = username;
		this.icon = icon;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getIcon() {
		return icon;
	}
}
