/*
 * Describes what to share and how, with shareWay fixed at construction to text, picture or
 * webpage. The public constructors fill only the fields their way needs and leave the rest null or
 * -1, while the protected one lets subclasses such as ShareContentWebpage set all six.
 */
package cn.albevex.cityquan.bean;

public class ShareContent {
	public static final int WAY_TEXT = 1;
	public static final int WAY_PIC = 2;
	public static final int WAY_WEBPAGE = 3;

	private final int shareWay;
	private String title;
	private String content;
	private String url;
	/**
	 * -1 is the value used when no picture resource is given, and every constructor overwrites
	 * this initializer.
	 */
	private int picResource = -1;
	private String picUrl;

	public ShareContent(String text) {
		this(WAY_TEXT, null, text, null, -1, null);
	}

	public ShareContent(int picResource) {
		this(WAY_PIC, null, null, null, picResource, null);
	}

	protected ShareContent(int shareWay, String title, String content, String url, int picResource, String picUrl) {
		this.shareWay = shareWay;
		this.title = title;
		this.content = content;
		this.url = url;
		this.picResource = picResource;
		this.picUrl = picUrl;
	}

	public int getShareWay() {
		return shareWay;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getURL() {
		return url;
	}

	public int getPicResource() {
		return picResource;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
