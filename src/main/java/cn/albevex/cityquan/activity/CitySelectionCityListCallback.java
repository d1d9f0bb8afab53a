/*
 * Loads the server's city list into the selection screen. On success it keeps cities whose status
 * is "1", sorts them, saves them under the list key, refreshes the adapter and shows the located
 * city. On error or failure it shows the no-data view only when no cities are held.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.view.View;

import cn.albevex.cityquan.bean.CityBean;
import cn.albevex.cityquan.bean.CityListBean;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.Result;

import java.util.Collections;
import java.util.List;

class CitySelectionCityListCallback extends CityUpdateCallback<CityListBean> {

	private final CitySelectionActivity activity;

	CitySelectionCityListCallback(CitySelectionActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String url, CityListBean cityListBean) {
		if (cityListBean != null) {
			List<CityBean> cities = cityListBean.getList();
			if (cities != null) {
				// The list is cleared only when the response carries a list, so a null body or
				// null list keeps the cities already shown.
				activity.cities.clear();
				for (CityBean city : cities) {
					if ("1".equals(city.getStatus())) {
						activity.cities.add(city);
					}
				}
				// Collections.sort requires CityBean to be Comparable, and this sorted order is
				// what gets saved and displayed.
				Collections.sort(activity.cities);
				activity.cityStorage.save(CitySelectionActivity.CITY_LIST_STORAGE_KEY, activity.cities);
				activity.cityAdapter.notifyDataSetChanged();
				activity.showLocatedCity();
			}
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	protected void onError(String url, Result.ErrorMsg msg) {
		if (activity.cities.size() == 0) {
			activity.noDataView.setVisibility(View.VISIBLE);
		}
		super.onError(url, msg);
	}

	@Override
	protected void onFailure(int actionCode, String message) {
		if (activity.cities.size() == 0) {
			activity.noDataView.setVisibility(View.VISIBLE);
		}
		super.onFailure(actionCode, message);
	}

}
