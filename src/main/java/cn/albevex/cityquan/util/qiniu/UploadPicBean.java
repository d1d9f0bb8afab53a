package cn.albevex.cityquan.util.qiniu;

/**
 * One uploaded picture: its place among the editor's pictures, its local path and the address
 * it got on the server (or the Qiniu key under the Qiniu domain).
 */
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
