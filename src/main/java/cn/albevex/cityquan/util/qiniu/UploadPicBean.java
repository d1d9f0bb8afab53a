/*
 * Plain result holder for uploads. UploadRequest is given this class for its replies, and the
 * no-arg constructor leaves index at 0 and path and url null.
 */
package cn.albevex.cityquan.util.qiniu;

public class UploadPicBean {

	private int index;
	private String path;
	private String url;

	public UploadPicBean() {
	}

	public UploadPicBean(int index, String path, String url) {
		this.index = index;
		this.path = path;
		this.url = url;
	}

	public int getIndex() {
		return index;
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}
}
