package cn.albevex.cityquan.bean;

import java.util.ArrayList;

/**
 * 我的收藏：帖子（authorid 不为空）或有页（图片帖）。同一 tid 视为同一条收藏。
 */
public class MineCollectBean {
	// 帖子
	public String tid;
	public String cid;
	public String site;
	public String dateline;
	public String authorid;
	public String author;
	public String avatar;
	public String pic;
	public String subject;
	// 有页
	public String title;
	public String username;
	public String user_avatar;
	public String create_time;
	public ArrayList<AttachBean> attach;

	public boolean checked;

	public String getSite() {
		return site;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MineCollectBean && tid != null && tid.equals(((MineCollectBean) o).tid);
	}

	@Override
	public int hashCode() {
		return tid == null ? 0 : tid.hashCode();
	}
}
