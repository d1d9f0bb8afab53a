package cn.albevex.cityquan.bean;

/**
 * 全部圈子页左侧的分类（上级版块 fup）。
 */
public class CircleTabBean {
	private String fup;
	private String name;

	public String getFup() {
		return fup;
	}

	public String getName() {
		return name;
	}
}
