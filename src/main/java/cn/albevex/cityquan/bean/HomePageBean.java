/*
 * Read-only holder for one home feed item: ids, title, summary, forum name, lastpost, reply count,
 * item type and attachment list.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

public class HomePageBean {
	private String tid;
	private String fid;
	private String title;
	private String summary;
	private String forumname;
	private String lastpost;
	private String replies;
	private String itemtype;
	/**
	 * Attachment entries are plain strings, and the list stays null rather than empty if it is
	 * never set.
	 */
	private ArrayList<String> attachment;

	public String getTid() {
		return tid;
	}

	public String getFid() {
		return fid;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getForumname() {
		return forumname;
	}

	public String getLastpost() {
		return lastpost;
	}

	public String getReplies() {
		return replies;
	}

	public String getItemtype() {
		return itemtype;
	}

	public ArrayList<String> getAttachment() {
		return attachment;
	}
}
