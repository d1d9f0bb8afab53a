/*
 * Immutable event carrying new sex, area and avatar values, any of which may be null.
 */
package cn.albevex.cityquan.bean.event;

public class InfoChangeEvent {

	public final String sex;

	public final String area;
	public final String avatar;

	public InfoChangeEvent(String sex, String area, String avatar) {
		this.sex = sex;
		this.area = area;
		this.avatar = avatar;
	}
}
