/*
 * One praise entry that can be turned into a MineSearchFanBean carrying the same uid, username and
 * icon.
 */
package cn.albevex.cityquan.bean;

public class YeahPraiseBean {

	private String uid;
	private String username;
	private String icon;

	public MineSearchFanBean toSearchFanBean() {
		return new MineSearchFanBean(uid, username, icon);
	}
}
