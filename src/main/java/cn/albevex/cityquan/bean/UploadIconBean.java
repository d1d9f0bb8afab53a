/*
 * Holds only the avatar string, read-only and null until it is set.
 */
package cn.albevex.cityquan.bean;

public class UploadIconBean {

	private String avatar;

	public String getAvatar() {
		return avatar;
	}
}
