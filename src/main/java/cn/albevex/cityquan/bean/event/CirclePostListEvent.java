/*
 * Event carrying a fid, a site, the related CircleBean and an int errorNum, all public and all set
 * by the constructor.
 */
package cn.albevex.cityquan.bean.event;

import cn.albevex.cityquan.bean.CircleBean;

public class CirclePostListEvent {
	public String fid;
	public String site;
	public CircleBean circleBean;
	public int errorNum;

	public CirclePostListEvent(String fid, String site, CircleBean circleBean, int errorNum) {
		this.fid = fid;
		this.site = site;
		this.circleBean = circleBean;
		this.errorNum = errorNum;
	}
}
