package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * The districts of assets/text/locate.json, in the order the area picker shows them.
 */
public class StreetDataBean {

	private List<StreetBean> data;

	public List<StreetBean> getData() {
		return data;
	}
}
