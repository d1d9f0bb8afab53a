/*
 * Response data with a tid and an fid, exposed through getters only, with no setters.
 */
package cn.albevex.cityquan.bean;

public class AddTopicBean {

	private String tid;
	private String fid;

	public String getTid() {
		return tid;
	}

	public String getFid() {
		return fid;
	}
}
