/*
 * Read-only holder of one post's string fields; every field has a getter except authorid, which is
 * stored without an accessor.
 */
package cn.albevex.cityquan.bean;

public class CirclePostBean {
	private String tid;
	private String fid;
	private String subject;
	private String author;
	private String authorid;
	private String authorid_pic;
	private String digest;
	private String picture;
	private String lastpost;
	/**
	 * Counts such as replies are kept as strings, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String replies;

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

	public String getAuthorid_pic() {
		return authorid_pic;
	}

	public String getDigest() {
		return digest;
	}

	public String getPicture() {
		return picture;
	}

	public String getLastpost() {
		return lastpost;
	}

	public String getReplies() {
		return replies;
	}
}
