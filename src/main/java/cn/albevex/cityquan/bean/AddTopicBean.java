package cn.albevex.cityquan.bean;

/**
 * Answer of the new-thread request: the id of the thread and of the circle it went to.
 */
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
