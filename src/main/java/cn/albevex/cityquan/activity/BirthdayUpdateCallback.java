/*
 * Request callback that, once the server accepts a new birthday, stores the same date string in
 * the activity's user session and shows it in the birthday view.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;

import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.http.CityUpdateCallback;

class BirthdayUpdateCallback extends CityUpdateCallback<BaseBean> {

	private final EditinfoActivity activity;
	private final String date;

	BirthdayUpdateCallback(EditinfoActivity activity, Context context, String date) {
		super(context);
		this.activity = activity;
		this.date = date;
	}

	@Override
	protected void onSuccess(String url, BaseBean baseBean) {
		// Only onSuccess is overridden, so local state and the view change only after the server
		// accepts the date.
		activity.userSession.setBirthday(date);
		activity.birthView.setText(date);
	}

}
