package cn.albevex.cityquan.bean;

/**
 * 给有耶点过赞的一个用户。
 */
public class YeahPraiseBean {

	private String uid;
	private String username;
	private String icon;

	public MineSearchFanBean toSearchFanBean() {
		return new MineSearchFanBean(uid, username, icon);
	}
}
