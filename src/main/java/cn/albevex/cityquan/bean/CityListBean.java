/*
 * Wraps a list of cities, and the list stays null until it is set.
 */
package cn.albevex.cityquan.bean;

import java.util.List;

public class CityListBean {

	private List<CityBean> list;

	public List<CityBean> getList() {
		return list;
	}
}
