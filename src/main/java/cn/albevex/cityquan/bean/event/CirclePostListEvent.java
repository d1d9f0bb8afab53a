package cn.albevex.cityquan.bean.event;

import cn.albevex.cityquan.bean.CircleBean;

/**
 * 圈子帖子页加载后发出：带着圈子信息 circleBean，或加载失败次数 errorNum。
 */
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
