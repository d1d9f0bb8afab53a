/*
 * Posts CircleEvent instances on the default EventBus, each method setting a fixed numeric type
 * and, for types 11 and 50, a data payload. Several helpers combine these posts: postFollowChanged
 * and postInitEvents both post type 10, postForumChanged wraps type 11, and onCityChanged runs the
 * full sequence after a city switch. Subscribers tell events apart only by type, so each code here
 * must match the one its receivers check.
 */
package cn.albevex.cityquan.util;

import android.content.Context;

import cn.albevex.cityquan.activity.EditinfoActivity;
import cn.albevex.cityquan.app.AppConfig;
import cn.albevex.cityquan.common.CircleEvent;
import cn.albevex.cityquan.data.SharedPrefs;
import cn.albevex.cityquan.util.qiniu.UploadPicBean;

import de.greenrobot.event.EventBus;

public class EventBusHelper {

	public static void postEvent20() {
		CircleEvent circleEvent = new CircleEvent();
		circleEvent.type = 20;
		EventBus.getDefault().post(circleEvent);
	}

	public static void postEvent31() {
		CircleEvent circleEvent = new CircleEvent();
		circleEvent.type = 31;
		EventBus.getDefault().post(circleEvent);
	}

	public static void postEvent30() {
		CircleEvent circleEvent = new CircleEvent();
		circleEvent.type = 30;
		EventBus.getDefault().post(circleEvent);
	}

	public static void postEvent32() {
		CircleEvent circleEvent = new CircleEvent();
		circleEvent.type = 32;
		EventBus.getDefault().post(circleEvent);
	}

	public static void postEvent33() {
		CircleEvent circleEvent = new CircleEvent();
		circleEvent.type = 33;
		EventBus.getDefault().post(circleEvent);
	}

	public static void postEvent34() {
		CircleEvent circleEvent = new CircleEvent();
		circleEvent.type = 34;
		EventBus.getDefault().post(circleEvent);
	}

	/**
	 * 关注或取消关注圈子后，我的圈子需要刷新。
	 */
	public static void postFollowChanged() {
		postEvent10();
	}

	/**
	 * 上级版块 fup 下的圈子关注状态变了，全部圈子页需要刷新。
	 */
	public static void postForumChanged(String fup) {
		// fup travels in the event's data field, where subscribers to type 11 read it.
		postEvent11(fup);
	}

	public static void postInitEvents() {
		// Posts type 10 and then type 14, in that order.
		postEvent10();
		postEvent14();
	}

	public static void onCityChanged(Context context) {
		// The new default city's id is saved before any event is posted, and
		// EditinfoActivity.updateCity runs only after all the posts.
		SharedPrefs.getInstance(context).put("city_id", AppConfig.getDefaultCity().getId());
		// Posting order is 30, 41, 43, then 10 and 14 through postInitEvents, then 42.
		postEvent30();
		postEvent41();
		postEvent43();
		postInitEvents();
		postEvent42();
		EditinfoActivity.updateCity(context);
	}

	public static void postEvent10() {
		CircleEvent circleEvent = new CircleEvent();
		circleEvent.type = 10;
		EventBus.getDefault().post(circleEvent);
	}

	public static void postEvent11(String data) {
		CircleEvent circleEvent = new CircleEvent();
		circleEvent.type = 11;
		circleEvent.data = data;
		EventBus.getDefault().post(circleEvent);
	}

	private static void postEvent14() {
		CircleEvent circleEvent = new CircleEvent();
		circleEvent.type = 14;
		EventBus.getDefault().post(circleEvent);
	}

	private static void postEvent43() {
		CircleEvent circleEvent = new CircleEvent();
		circleEvent.type = 43;
		EventBus.getDefault().post(circleEvent);
	}

	public static void postEvent41() {
		CircleEvent circleEvent = new CircleEvent();
		circleEvent.type = 41;
		EventBus.getDefault().post(circleEvent);
	}

	public static void postEvent40() {
		CircleEvent circleEvent = new CircleEvent();
		circleEvent.type = 40;
		EventBus.getDefault().post(circleEvent);
	}

	public static void postEvent42() {
		CircleEvent circleEvent = new CircleEvent();
		circleEvent.type = 42;
		EventBus.getDefault().post(circleEvent);
	}

	public static void postUploadPic(UploadPicBean bean) {
		CircleEvent circleEvent = new CircleEvent();
		circleEvent.type = 50;
		// data carries the UploadPicBean; type 50 is set only here.
		circleEvent.data = bean;
		EventBus.getDefault().post(circleEvent);
	}
}
