/*
 * Lets the user pick a city from an indexed list whose header shows the city found by Baidu
 * location. CitySelectionActivity_ sets the layout and binds views, then calls initHeader, which
 * wires clicks, starts location, attaches the adapter, shows the cached city list and asks the
 * server for a fresh one. The cities list is shared with CitySelectionAdapter, so every change
 * must be followed by notifyDataSetChanged. A located city name is matched by exact name against
 * the list, and if it differs from the default city a dialog offers to switch.
 */
package cn.albevex.cityquan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.CitySelectionAdapter;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.bean.CityBean;
import cn.albevex.cityquan.bean.CityListBean;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.CacheKeyUtils;
import cn.albevex.cityquan.util.StringUtils;
import cn.albevex.cityquan.view.sidebar.IndexableListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CitySelectionActivity extends SwipeActivity {

	static final String CITY_LIST_STORAGE_KEY = "cityListJsonString.xml";

	/**
	 * Both launchers start the subclass, because that is where the layout is set and initHeader is
	 * called.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context,
				CitySelectionActivity_.class));
	}

	public static void startForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity,
				CitySelectionActivity_.class), requestCode);
	}

	LocationClient locationClient = null;

	View loadingView;
	IndexableListView cityListView;
	View noDataView;

	ArrayList<CityBean> cities;
	CitySelectionAdapter cityAdapter;

	private BDLocationListener locationListener = new LocationReceiver();

	private String locatedCityName = "";

	private AlertDialog dialog;

	CityBean locatedCity;

	Button cityButton;
	Button locationButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cities = new ArrayList<CityBean>();
		cityAdapter = new CitySelectionAdapter(this, cities);

		cityStorage = CacheKeyUtils.getInstance(this);
	}

	/**
	 * Needs cityListView to be bound already, so it runs from the subclass's onViewChanged after
	 * the layout is set.
	 */
	protected final void initHeader() {
		View header = LayoutInflater.from(this).inflate(
				R.layout.header_city_selection, null);
		cityButton = (Button) header.findViewById(R.id.btn_city);
		locationButton = (Button) header.findViewById(R.id.btn_location);

		cityListView.addHeaderView(header);

		cityButton.setOnClickListener(new CitySelectionConfirmClick(this));
		locationButton.setOnClickListener(new CitySelectionLocateClick(this));

		cityListView.setOnItemClickListener(new CitySelectionItemClick(this));

		// Location can finish before any cities are loaded; showLocatedCity does nothing while the
		// list is empty.
		startLocation();

		cityAdapter.buildSections();
		cityListView.setFastScrollAlwaysVisible(true);
		cityListView.setFastScrollEnabled(true);
		cityListView.setAdapter(cityAdapter);

		// Cached cities appear first, and the network request follows so it can replace them.
		loadCachedCities();
		requestCityList();
	}

	CacheKeyUtils cityStorage;

	private void loadCachedCities() {
		// Clears first, so with nothing stored the list is left empty. A parse failure is
		// swallowed, leaving whatever had been added without notifying the adapter.
		cities.clear();

		Gson gson = new Gson();
		String jsonString = cityStorage.readString(CITY_LIST_STORAGE_KEY);
		if (StringUtils.isEmpty(jsonString))
			return;
		try {
			Type type = new CitySelectionTypeToken().getType();
			List<CityBean> loadedList = NBSGsonInstrumentation
					.fromJson(gson, jsonString, type);
			if (loadedList != null) {
				for (CityBean city : loadedList) {
					// Only cities whose status is "1" are listed.
					if ("1".equals(city.getStatus()))
						cities.add(city);
				}
				cityAdapter.notifyDataSetChanged();
			}
		} catch (Exception ex) {
		}

	}

	@Override
	protected void onDestroy() {
		// The listener is removed and the client stopped before super.onDestroy, so no location
		// result reaches a destroyed activity.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		super.onDestroy();
	}

	void startLocation() {
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// Address data is requested because the city name is read from BDLocation.getCity.
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public void onBackClick() {
		finish();
	}

	public void onNoDataRetry() {
		noDataView.setVisibility(View.GONE);
		requestCityList();

	}

	final void showLocatedCity() {
		// Runs the match only once: it needs a located name and a non-empty list, and it stops
		// once locatedCity is set.
		if ("".equals(locatedCityName))
			return;
		if (locatedCity == null && cities.size() != 0) {
			locatedCity = findCityByName(locatedCityName);
			if (locatedCity == null) {
				cityButton.setVisibility(View.GONE);
				locationButton.setVisibility(View.VISIBLE);
				locationButton.setText("定位城市尚未开通");
			} else {
				cityButton.setVisibility(View.VISIBLE);
				locationButton.setVisibility(View.GONE);
				cityButton.setText(locatedCityName);
				// The switch dialog appears only when the located city is not the current default
				// and no earlier dialog is still showing. It cannot be dismissed by touching
				// outside.
				if (!AppConfig.getDefaultCity().getCityName()
						.equals(locatedCityName)
						&& (dialog == null || !dialog.isShowing())) {

					dialog = new AlertDialog.Builder(this)
							.setMessage(
									String.format("系统定位到您在%s，是否切换%s？",
											locatedCityName, locatedCityName))
							.setPositiveButton("确定",
									new CitySelectionConfirmDialogClick(this))
							.setNegativeButton("取消",
									new CitySelectionDismissClick())
							.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}

			}
		}
	}

	private CityBean findCityByName(String locatedCityName) {
		// Exact, case-sensitive name match; the first match wins.
		for (CityBean city : cities) {
			if (city.getCityName().equals(locatedCityName)) {
				return city;
			}
		}
		return null;
	}

	private void requestCityList() {
		// The loading view is shown only when there are no cities (for example, none cached) to
		// display meanwhile.
		if (cities.size() == 0)
			loadingView.setVisibility(View.VISIBLE);
		Map params = new HashMap();
		HttpRequest request = new HttpRequest<CityListBean>(this,
				UrlBuilder.buildUrl(ApiUrls.cityInfoUrl(), params),
				CityListBean.class, new CitySelectionCityListCallback(this,
						this));
		RequestManager.getInstance(this).addRequest(request, getRequestTag());
	}

	public class LocationReceiver implements BDLocationListener {
		/**
		 * Only network-type fixes are used. Any other type, a null location or a null city falls
		 * through to the failure text below.
		 */
		public void onReceiveLocation(BDLocation location) {
			if (location != null
					&& location.getLocType() == BDLocation.TypeNetWorkLocation) {
				String locatedCity = location.getCity();
				if (locatedCity != null) {
					int index = locatedCity.indexOf("市");
					// Cuts the name at the first "市" if it is not the first character, e.g. "杭州市"
					// has index 2 and becomes "杭州". A repeat of the same name returns without
					// redrawing.
					if (index > 0) {
						locatedCity = locatedCity.substring(0, index);
					}
					if (locatedCityName.equals(locatedCity))
						return;
					locatedCityName = locatedCity;
					showLocatedCity();
					return;
				}
			}
			cityButton.setVisibility(View.GONE);
			locationButton.setVisibility(View.VISIBLE);
			locationButton.setText("定位失败");
		}
	}

}
