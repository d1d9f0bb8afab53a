package cn.albevex.cityquan.bean;

/**
 * What uploadIconUrl answers: the address of the new avatar.
 */
public class UploadIconBean {

	private String avatar;

	public String getAvatar() {
		return avatar;
	}
}
