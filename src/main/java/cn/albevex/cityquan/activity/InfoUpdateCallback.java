/*
 * Applies a successful profile update for EditinfoActivity. It writes only the fields that were
 * sent into the session and the views, then posts an InfoChangeEvent on EventBus.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.event.InfoChangeEvent;
import cn.albevex.cityquan.http.CityUpdateCallback;

import de.greenrobot.event.EventBus;

class InfoUpdateCallback extends CityUpdateCallback<BaseBean> {

	private final EditinfoActivity activity;
	private final String sex;
	private final String dist;
	private final String community;

	InfoUpdateCallback(EditinfoActivity activity, Context context, String sex, String dist, String community) {
		super(context);
		this.activity = activity;
		this.sex = sex;
		this.dist = dist;
		this.community = community;
	}

	@Override
	protected void onSuccess(String url, BaseBean baseBean) {
		String area = null;
		// A null sex means that field was not changed. "1" is shown as male and any other value as
		// female.
		if (sex != null) {
			activity.userSession.setSex(sex);
			activity.sexView.setText("1".equals(sex) ? "男" : "女");
		}
		// A residence update needs both parts, and area stays null otherwise, so the event then
		// carries null for it. For example, dist "A" and community "B" give area "A B".
		if (dist != null && community != null) {
			activity.userSession.setReside(dist, community);
			area = String.format("%s %s", dist, community);
			activity.locateView.setText(area);
		}
		EventBus.getDefault().post(new InfoChangeEvent(sex, area, null));
	}

}
