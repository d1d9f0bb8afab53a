/*
 * Read-only detail of one post: ids, subject, author, message body, attachments and a collect
 * flag. The flag defaults to false and uses a getIs_ getter that matches the field name.
 */
package cn.albevex.cityquan.bean;

import java.util.ArrayList;

public class PostDetailBean {
	private String tid;
	private String fid;
	private String subject;
	private String author;
	private String message;
	private ArrayList<AttachBean> attach;
	private boolean is_collect;

	public String getTid() {
		return tid;
	}

	public String getFid() {
		return fid;
	}

	public String getSubject() {
		return subject;
	}

	public String getAuthor() {
		return author;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<AttachBean> getAttach() {
		return attach;
	}

	public boolean getIs_collect() {
		return is_collect;
	}
}
