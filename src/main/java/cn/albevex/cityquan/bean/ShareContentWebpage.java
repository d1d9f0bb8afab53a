/*
 * Webpage share content that takes its picture either as a resource id or as a url; the one not
 * given becomes -1 or null.
 */
package cn.albevex.cityquan.bean;

public class ShareContentWebpage extends ShareContent {

	public ShareContentWebpage(String title, String content, String url, int picResource) {
		super(WAY_WEBPAGE, title, content, url, picResource, null);
	}

	public ShareContentWebpage(String title, String content, String url, String picUrl) {
		super(WAY_WEBPAGE, title, content, url, -1, picUrl);
	}
}
