/*
 * Serializable attachment data holding a full and a small attachment value, exposed through
 * getters only.
 */
package cn.albevex.cityquan.bean;

import java.io.Serializable;

public class AttachBean implements Serializable {
	private String attachment;
	private String attachment_small;

	public String getAttachment() {
		return attachment;
	}

	public String getAttachment_small() {
		return attachment_small;
	}
}
