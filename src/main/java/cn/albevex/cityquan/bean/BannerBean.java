package cn.albevex.cityquan.bean;

/**
 * 首页横幅：图片 pic；点开时 tid 不为空则打开帖子，否则打开网页 link。
 */
public class BannerBean {
	private String title;
	private String pic;
	private String link;
	private String tid;
	private String site;

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getLink() {
		return link;
	}

	public String getTid() {
		return tid;
	}

	public String getSite() {
		return site;
	}
}
