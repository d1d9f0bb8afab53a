/*
 * Mutable holder for a draft's fid, subject and message, each with a plain getter and setter; all
 * three start null.
 */
package cn.albevex.cityquan.bean;

public class DraftPostsBean {

	private String fid;
	private String subject;
	private String message;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
