/*
 * Handles a tap on a city row. It reads the CityBean from the adapter at that position, switches
 * to it and finishes the activity, or shows a toast when the item is null.
 */
package cn.albevex.cityquan.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.bean.CityBean;
import cn.albevex.cityquan.util.ToastUtils;

class CitySelectionItemClick implements AdapterView.OnItemClickListener {

	private final CitySelectionActivity activity;

	CitySelectionItemClick(CitySelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityBean cityBean = (CityBean) parent.getAdapter().getItem(position);
		if (cityBean == null) {
			ToastUtils.showToast("选择城市出现错误");
		} else {
			AppConfig.switchCity(activity, cityBean);
			activity.finish();
		}
	}

}
