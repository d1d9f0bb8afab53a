/*
 * Lets the user pick a place from a list built from one location fix: a "none" row, the district
 * (or the city when the district is empty), and each nearby point of interest. showPlaces rebuilds
 * the list before the fix, with a loading row, and again after it. The LocateBean passed in as
 * "locate_info" stays selected. A picked row is returned as "locate_info" with RESULT_OK.
 * LocateActivity_ binds the views and then calls setupViews.
 */
package cn.albevex.cityquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.adapter.LocateItemAdapter;
import cn.albevex.cityquan.bean.LocateBean;
import cn.albevex.cityquan.util.StringUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class LocateActivity extends SwipeActivity implements BDLocationListener, AdapterView.OnItemClickListener,
		View.OnClickListener {

	ListView listView;
	TextView tv_title;
	LocateBean chosenBean;
	/**
	 * The adapter holds this list, so it is cleared and refilled in place and never replaced.
	 */
	final ArrayList<LocateBean> items = new ArrayList<LocateBean>();
	LocateItemAdapter adapter;
	LocationClient locationClient;
	/**
	 * True from startLocation until a fix arrives. It chooses the loading text and keeps the
	 * status row from starting a second request.
	 */
	boolean locating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The earlier choice, or null; showPlaces keeps it marked as chosen.
		chosenBean = (LocateBean) getIntent().getSerializableExtra("locate_info");
		super.onCreate(savedInstanceState);
	}

	void setupViews() {
		tv_title.setText(R.string.yeah_locate_title);
		adapter = new LocateItemAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		startLocation();
	}

	void startLocation() {
		locating = true;
		showPlaces(null);
		// The first call creates and starts the client with address lookup on. Later calls, such
		// as a retry, ask the running client for a new fix.
		if (locationClient == null) {
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(this);
			LocationClientOption option = new LocationClientOption();
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			locationClient.start();
		} else {
			locationClient.requestLocation();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		locating = false;
		showPlaces(location);
	}

	void showPlaces(BDLocation location) {
		items.clear();
		// Row types are 0 for none, 1 for the town, 2 for the town plus a place, and 3 for a
		// status row (loading or failed) that is never returned as a choice.
		items.add(new LocateBean(getString(R.string.yeah_locate_none), "", 0));
		// Only a network-based fix fills the list. A null location, which is the call made before
		// the fix, shows the loading row, and any other fix type shows the failed row.
		if (location != null && location.getLocType() == BDLocation.TypeNetWorkLocation) {
			String town = StringUtils.isEmpty(location.getDistrict()) ? location.getCity() : location.getDistrict();
			items.add(new LocateBean(town, "", 1));
			List<String> places = location.getPoiList();
			if (places != null) {
				for (String place : places) {
					items.add(new LocateBean(town, place, 2));
				}
			}
		} else {
			items.add(new LocateBean(getString(locating ? R.string.yeah_locate_loading : R.string.yeah_locate_failed), "", 3));
		}
		LocateBean chosen = null;
		if (chosenBean != null) {
			for (LocateBean bean : items) {
				// Type 3 rows never match, and if several rows match the last one wins.
				if (bean.getType() == chosenBean.getType() && bean.getType() != 3
						&& TextUtils.equals(bean.getTown(), chosenBean.getTown())
						&& TextUtils.equals(bean.getRoad(), chosenBean.getRoad())) {
					chosen = bean;
				}
			}
			// A previous choice missing from the new list, other than "none", is inserted right
			// after the "none" row so it stays visible and selected. With no previous choice,
			// "none" is selected.
			if (chosen == null && chosenBean.getType() != 0) {
				chosen = chosenBean;
				items.add(1, chosen);
			}
		}
		(chosen != null ? chosen : items.get(0)).setChoose(true);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocateBean bean = items.get(position);
		// Tapping the status row retries only when no request is pending, and it never closes the
		// screen.
		if (bean.getType() == 3) {
			if (!locating) {
				startLocation();
			}
			return;
		}
		Intent data = new Intent();
		data.putExtra("locate_info", bean);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregisters and stops the client so no later fix reaches a destroyed activity.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
		}
		super.onDestroy();
	}
}
