/*
 * One banner entry with title, picture, link, tid and site, read through getters only.
 * BannerAdapter uses the picture and title and passes the whole bean to BannerClickListener.
 */
package cn.albevex.cityquan.bean;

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
