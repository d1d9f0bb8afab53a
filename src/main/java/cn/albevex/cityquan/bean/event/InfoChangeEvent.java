package cn.albevex.cityquan.bean.event;

/**
 * Posted on the EventBus when the account info changes; a null field did not change.
 */
public class InfoChangeEvent {

	public final String sex;
	/** The city name, or "district community". */
	public final String area;
	public final String avatar;

	public InfoChangeEvent(String sex, String area, String avatar) {
		this.sex = sex;
		this.area = area;
		this.avatar = avatar;
	}
}
