package cn.albevex.cityquan.bean;

import java.util.List;

/**
 * The cities that cityInfoUrl answers: {"list": [CityBean...]}, every status, in any order.
 */
public class CityListBean {

	private List<CityBean> list;

	public List<CityBean> getList() {
		return list;
	}
}
