package cn.albevex.cityquan.bean;

import java.io.Serializable;

public class AttachBean implements Serializable {
	private String aid;
	private String attachment;
	private String attachment_small;

	public String getAid() {
		return aid;
	}

	public String getAttachment() {
		return attachment;
	}

	public String getAttachment_small() {
		return attachment_small;
	}
}
