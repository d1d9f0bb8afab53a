/*
 * Shows and edits the signed-in user's account details: avatar, name, sex, phone binding, area,
 * password and birthday, plus sign-out. EditinfoActivity_ fills the view fields, binds the row
 * clicks to the pick and signOut methods, then calls refreshInfo; onResume rereads name and phone
 * state from the session. Sex and area are chosen on wheel pickers in a bottom popup and sent with
 * updateInfo, and the birthday goes through updateBirthday. The avatar passes through photo
 * selection (request 4), then cropping (request 3), then uploadAvatar. Phone and password changes
 * open web pages for result, and each server reply goes to the callback object its request was
 * given.
 */
package cn.albevex.cityquan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.StreetBean;
import cn.albevex.cityquan.bean.StreetDataBean;
import cn.albevex.cityquan.bean.UploadIconBean;
import cn.albevex.cityquan.bean.event.InfoChangeEvent;
import cn.albevex.cityquan.common.CircleEvent;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UploadRequest;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.http.view.HttpImageView;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.EventBusHelper;
import cn.albevex.cityquan.util.NavigationUtils;
import cn.albevex.cityquan.util.StatisticsUtils;
import cn.albevex.cityquan.util.StringUtils;
import cn.albevex.cityquan.view.BirthdayPicker;
import cn.albevex.cityquan.view.OnBirthdayPickListener;
import cn.albevex.cityquan.view.OnWheelChangedListener;
import cn.albevex.cityquan.view.WheelView;
import cn.albevex.cityquan.view.adapter.WheelAdapter;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EditinfoActivity extends SwipeActivity {

	/**
	 * Starts EditinfoActivity_, the subclass that sets the layout and assigns the view fields used
	 * here.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, EditinfoActivity_.class));
	}

	byte[] avatarBytes;

	ImageView backView;

	TextView titleView;

	View avatarRow;

	/**
	 * Single-select photo pick under request code 4; the chosen path is then cropped and uploaded
	 * from onActivityResult.
	 */
	void pickAvatar() {
		StatisticsUtils.recordEvent(this, "me_zhxx_uicon");
		Intent intent = new Intent(this, SelectPhotoActivity.class);
		intent.putExtra(SelectPhotoActivity.EXTRA_SINGLE_SELECT, true);
		startActivityForResult(intent, 4);
	}

	HttpImageView avatarView;

	TextView nameView;

	ImageView nameArrow;

	View nameRow;

	void pickSex() {
		StatisticsUtils.recordEvent(this, "me_zhxx_sex");
		showSexPicker();
	}

	View sexRow;

	TextView sexView;

	void pickPhone() {
		StatisticsUtils.recordEvent(this, "me_zhxx_phone");
		// Bound phones open the unbind page (request 102), others the bind page (101); the phone
		// row text is refreshed by onResume when this screen returns.
		if (userSession.isPhoneBound()) {
			WebViewActivity.startForResult(this, ApiUrls.unbindPhoneUrl, "解绑手机号", 1, 102);
		} else {
			WebViewActivity.startForResult(this, ApiUrls.bindPhoneUrl, "绑定手机号", 1, 101);
		}
	}

	View phoneRow;

	TextView phoneView;

	void pickArea() {
		StatisticsUtils.recordEvent(this, "me_zhxx_area");
		// City-life builds pick a city in a separate screen and skip the wheel picker. Otherwise
		// the district data is parsed once and kept; if parsing fails areaList stays null and
		// showAreaPicker shows nothing.
		if (AppConfig.isCityLife) {
			CitySelectionActivity.start(this);
			return;
		} else if (areaList == null) {
			loadLocateData();
		}
		showAreaPicker();
	}

	View locateRow;

	TextView locateView;

	void pickPassword() {
		StatisticsUtils.recordEvent(this, "me_zhxx_password");
		WebViewActivity.startForResult(this, ApiUrls.regStep1WapUrl, "修改密码", 1, 100);
	}

	View keyRow;

	void pickBirthday() {
		StatisticsUtils.recordEvent(this, "me_zhxx_birthday");
		// Pickable dates run from 1900 up to the current moment, since maxCalendar is left at now.
		Calendar minCalendar = Calendar.getInstance();
		Calendar maxCalendar = Calendar.getInstance();
		minCalendar.set(1900, 1, 1);
		View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
		String defDate = "";
		// An empty birthday or "0000-00-00" falls back to today's date as yyyy-MM-dd, so a new
		// account opens the picker at today; otherwise the stored value is the starting date.
		if (TextUtils.isEmpty(userSession.getBirthday()) || "0000-00-00".equals(userSession.getBirthday())) {
			defDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
		} else
			defDate = userSession.getBirthday();
		BirthdayPicker picker = new BirthdayPicker(this, contentView, "选择日期", defDate, minCalendar, maxCalendar);
		picker.setOnBirthdayPickListener(new OnBirthdayPickListener() {

			@Override
			public void onDatePicked(String date) {
				updateBirthday(date);
			}
		});
		picker.show();
	}

	View birthRow;

	TextView birthView;

	TextView logoutView;

	void signOut() {
		// Nothing happens when already logged out. requestLogout runs first, so it reads the
		// session hash before userSession.logout(); the broadcast and event go out before the
		// screen closes.
		if (userSession.isLogin()) {
			StatisticsUtils.recordEvent(this, "me_zhxx_sign_out");
			requestLogout();
			userSession.logout();
			NavigationUtils.broadcast(this, NavigationUtils.LOGOUT);
			EventBusHelper.postEvent10();
			finish();
		}
	}

	UserSession userSession;

	/**
	 * The most recently shown popup, replaced by each showPopup call; the picker buttons dismiss
	 * whichever one this field holds.
	 */
	PopupWindow popupWindow;
	WheelView sexWheel;
	WheelView forumWheel;
	WheelView typeWheel;

	/**
	 * sexList order is the wheel order: index 0 is 男 and 1 is 女. areaList holds district names in
	 * the same order as streetData's entries, so one index picks both a name and its street list.
	 */
	ArrayList<String> sexList, areaList;

	String selectedSex;
	StreetDataBean streetData;
	/**
	 * Last district and street positions, kept between openings of the area picker so it reopens
	 * at the previous choice.
	 */
	int areaIndex = 0, typeIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEventMainThread receive CircleEvent posts on the main thread; it is
		// undone in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(CircleEvent event) {// "事件处理函数"
		switch (event.type) {
		// Type 42 refreshes the shown city from AppConfig's default city; the null check covers an
		// event that arrives before the views are bound.
		case 42:
			if (locateView != null) {
				locateView.setText(AppConfig.getDefaultCity().getCityName());
			}
			break;
		}
	}

	void refreshInfo() {
		// initUserSession must come first: userSession and sexList are used below, and later by
		// onResume and the pickers, and this is their only assignment.
		initUserSession();
		titleView.setText("账户信息");

		avatarView.setImageUrl(userSession.getAvatar(), RequestManager.getInstance(this).getImageLoader());
		birthView.setText(userSession.getBirthday());
		// City-life builds show the default city. Otherwise, when at least one of district and
		// community is set, the two are joined with a space; when both are empty the text is left
		// as it is.
		if (AppConfig.isCityLife) {
			locateView.setText(AppConfig.getDefaultCity().getCityName());
		} else if (StringUtils.isEmpty(userSession.getResideDist())
				&& StringUtils.isEmpty(userSession.getResideCommunity())) {
		} else {
			locateView.setText(String.format("%s %s", userSession.getResideDist(),
					userSession.getResideCommunity()));
		}
		// Sex code "1" shows 男 and "2" shows 女; any other value leaves the text unchanged.
		if (StringUtils.isEmpty(userSession.getSex()) == false && "1".equals(userSession.getSex())) {
			sexView.setText("男");
		} else if (StringUtils.isEmpty(userSession.getSex()) == false && "2".equals(userSession.getSex())) {
			sexView.setText("女");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Name and phone are read here, not in refreshInfo, so they are reread each time the
		// screen comes back to the front.
		nameView.setText(userSession.getUsername());
		if (userSession.isPhoneBound()) {
			phoneView.setText("已绑定");
		} else {
			phoneView.setText(null);
		}
		// 1为可修改
		if ("1".equals(userSession.getCanEditName())) {
			// Only while the flag is "1" does the row open EditNameActivity; otherwise the arrow
			// is hidden and the listener cleared. This runs on every resume, so the row follows
			// the session's latest flag.
			nameArrow.setVisibility(View.VISIBLE);
			nameRow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					EditNameActivity.start(EditinfoActivity.this);
				}
			});
		} else {
			nameArrow.setVisibility(View.INVISIBLE);
			nameRow.setOnClickListener(null);
		}
	}

	void initUserSession() {
		userSession = UserSession.getInstance(this);
		sexList = new ArrayList<String>();
		sexList.add("男");
		sexList.add("女");
	}

	void goBack() {
		onBackPressed();
	}

	private void updateBirthday(String date) {
		// Only uid and the picked date are signed and sent; the date string is handed to the
		// callback as well.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", userSession.getUid());
		params.put("birthday", date);

		HttpRequest request = new HttpRequest<BaseBean>(this, UrlBuilder.buildUrl(ApiUrls.setBirthdayUrl, UrlBuilder
				.signParams(params)), BaseBean.class, new BirthdayUpdateCallback(this, this, date));

		RequestManager.getInstance(this).addRequest(request, String.valueOf(System.currentTimeMillis()));
	}

	private void showSexPicker() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View contentView = layoutInflater.inflate(R.layout.choose_locate, null);

		sexWheel = (WheelView) contentView.findViewById(R.id.locate);
		sexWheel.setAdapter(new WheelAdapter<String>(this, sexList));
		// Reset to the first entry on every opening, so confirming without moving the wheel sends
		// 男, whatever the stored sex.
		selectedSex = sexList.get(0);
		sexWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				int selected = wheel.getCurrentItem();
				selectedSex = sexList.get(selected);
			}
		});

		contentView.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Maps the label back to the server code: 男 gives "1", anything else "2"; the area
				// arguments are null, so updateInfo leaves them out.
				updateInfo("男".equals(selectedSex) ? "1" : "2", null, null);
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		TextView titleView = (TextView) contentView.findViewById(R.id.title);
		titleView.setText("选择性别");
		showPopup(contentView);
	}

	private void showAreaPicker() {
		// Without parsed district data there is nothing to show.
		if (areaList == null)
			return;
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View contentView = layoutInflater.inflate(R.layout.choose_area_type, null);

		forumWheel = (WheelView) contentView.findViewById(R.id.forums);
		typeWheel = (WheelView) contentView.findViewById(R.id.types);
		forumWheel.setAdapter(new WheelAdapter<String>(this, areaList));
		// The street wheel starts with the saved district's streets, then both wheels return to
		// the saved positions; e.g. areaIndex 2 and typeIndex 3 reopen on district 2, street 3.
		setTypeAdapter(streetData.getData().get(areaIndex).getLocate_jie());
		forumWheel.setCurrentItem(areaIndex);
		typeWheel.setCurrentItem(typeIndex);
		forumWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				areaIndex = newValue;
				// The new street list starts at its first street.
				typeIndex = 0;
				// Swapping the adapter makes the street wheel list only the new district's
				// streets; moving to district 1 shows streetData.getData().get(1).getLocate_jie()
				// from its first entry.
				setTypeAdapter(streetData.getData().get(areaIndex).getLocate_jie());
			}
		});

		typeWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				typeIndex = newValue;
			}
		});

		contentView.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the district name and the street at the current indexes; sex is null, so
				// it is left out.
				updateInfo(null, areaList.get(areaIndex), streetData.getData().get(areaIndex).getLocate_jie()
						.get(typeIndex));
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		TextView titleView = (TextView) contentView.findViewById(R.id.title);
		titleView.setText("所在地区");
		showPopup(contentView);
	}

	private void setTypeAdapter(ArrayList<String> list) {
		typeWheel.setAdapter(new WheelAdapter<String>(this, list));
	}

	private void showPopup(View view) {
		// Full width and content height, anchored to the bottom of the window's content view;
		// focusable, so it takes focus while shown.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.iphone_ui_anim);
		View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	}

	private void requestLogout() {
		Map<String, String> params = new HashMap<String, String>();
		UserSession us = UserSession.getInstance(this);
		// Only the hash is sent, signed, and passed to HttpRequest as a separate argument rather
		// than built into the URL.
		params.put("hash", us.getHash());

		HttpRequest request = new HttpRequest<BaseBean>(this, ApiUrls.logoutUrl, UrlBuilder.signParams(params),
				BaseBean.class, new LogoutCallback(this, this));
		RequestManager.getInstance(this).addRequest(request, System.currentTimeMillis());
	}

	/**
	 * The default city name and bb_type 1 go with every change. sex is added only when non-null,
	 * and district and community only when both are non-null; e.g. updateInfo("2", null, null)
	 * sends uid, cityname, bb_type and sex=2. All three values reach InfoUpdateCallback unchanged.
	 */
	final void updateInfo(String sex, String dist, String community) {
		Map<String, Object> params = new HashMap<String, Object>();
		UserSession us = UserSession.getInstance(this);
		params.put("uid", us.getUid());
		params.put("cityname", AppConfig.getDefaultCity().getCityName());
		params.put("bb_type", 1);
		if (sex != null) {
			params.put("sex", sex);
		}
		if (dist != null && community != null) {
			params.put("reside_dist", dist);
			params.put("reside_community", community);
		}

		HttpRequest request = new HttpRequest<BaseBean>(this, UrlBuilder.buildUrl(ApiUrls.modifyInfoUrl, UrlBuilder
				.signParams(params)), BaseBean.class, new InfoUpdateCallback(this, this, sex, dist, community));
		RequestManager.getInstance(this).addRequest(request, String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * The city-changed broadcast always goes out. The session, the InfoChangeEvent and the server
	 * update happen only for a logged-in user, and the local changes are made before the request
	 * is sent, without waiting for its reply.
	 */
	public static void updateCity(Context context) {
		NavigationUtils.broadcast(context, NavigationUtils.CITY_CHANGED);
		String cityName = AppConfig.getDefaultCity().getCityName();
		UserSession session = UserSession.getInstance(context);
		if (session.isLogin()) {
			session.setCityName(cityName);
			EventBus.getDefault().post(new InfoChangeEvent(null, cityName, null));

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uid", session.getUid());
			params.put("cityname", cityName);
			params.put("bb_type", 1);
			HttpRequest request = new HttpRequest<BaseBean>(context, UrlBuilder.buildUrl(ApiUrls.modifyInfoUrl,
					UrlBuilder.signParams(params)), BaseBean.class, new CityUpdateCallback(context));
			RequestManager.getInstance(context).addRequest(request, String.valueOf(System.currentTimeMillis()));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		// Photo pick result: the first path in mImglist goes to the cropper, which answers under
		// request code 3; a missing or empty list does nothing.
		case 4:
			if (data != null) {
				ArrayList<String> list = data.getStringArrayListExtra("mImglist");
				if (list != null && list.size() != 0) {
					openCropper(list.get(0));
				}
			}
			break;

		// Crop result: the cropped image bytes arrive under key_btye and are uploaded.
		case 3:
			if (data != null) {
				if (data.hasExtra("key_btye")) {
					byte[] bytes = data.getByteArrayExtra("key_btye");
					if (bytes != null) {
						uploadAvatar(bytes);
					}
				}
			}
			break;
		}
	}

	private void uploadAvatar(final byte[] file) {
		// The loading dialog is shown before the upload. uid, hash and appkey pass through
		// buildUploadParams with 16, and the image goes in the form field "upload".
		loadDialog.show();
		UserSession session = UserSession.getInstance(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", session.getUid());
		params.put("hash", session.getHash());
		params.put("appkey", AppConfig.sourceTag);
		Map<String, Object> filterParams = UrlBuilder.buildUploadParams(params, 16);

		UploadRequest<UploadIconBean> uploadRequest = new UploadRequest<UploadIconBean>(this, ApiUrls.uploadIconUrl,
				UploadIconBean.class, new UploadIconCallback(this, this, file), filterParams, file);
		uploadRequest.setFileField("upload");
		RequestManager.getInstance(this).addRequest(uploadRequest, getRequestTag());
	}

	public void openCropper(String imagePath) {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("key_path", imagePath);
		startActivityForResult(intent, 3);
		// The transition is set right after the launch so it applies to opening the cropper.
		overridePendingTransition(R.anim.fade_scale_in, R.anim.fade_out);
	}

	private void loadLocateData() {
		// Reads text/locate.json from the assets as UTF-8; both streams close when the block ends,
		// even on error.
		try (InputStream in = getAssets().open("text" + File.separator + "locate.json");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
			StringBuilder sb = new StringBuilder();
			String strLine = null;
			// Lines are joined with no separator, which JSON parsing does not need.
			while ((strLine = reader.readLine()) != null)
				sb.append(strLine);
			Gson gson = new Gson();
			streetData = gson.fromJson(sb.toString(), StreetDataBean.class);
			// areaList is built in the same order as streetData.getData(), which the pickers rely
			// on to share one index. On an IOException the stack trace is printed and areaList
			// keeps its earlier value.
			areaList = new ArrayList<String>();
			for (StreetBean street : streetData.getData()) {
				areaList.add(street.getLocate_qu());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
