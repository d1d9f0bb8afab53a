/*
 * Wraps the list of StreetBean entries under data, which is null until set.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

public class StreetDataBean {

	private List<StreetBean> data;

	public List<StreetBean> getData() {
		return data;
	}
}
