package cn.albevex.cityquan.bean;

/**
 * 积分商城免登录的结果：登录后的商城网址。
 */
public class DuibaDataBean {
	private String url;

	public String getUrl() {
		return url;
	}
}
