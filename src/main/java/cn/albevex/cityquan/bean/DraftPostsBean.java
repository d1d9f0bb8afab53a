package cn.albevex.cityquan.bean;

/**
 * A post kept as a draft: its circle, title and body (with the image markers of PostsEditText).
 */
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
