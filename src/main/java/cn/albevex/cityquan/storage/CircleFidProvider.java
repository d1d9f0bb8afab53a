package cn.albevex.cityquan.storage;

import android.content.Context;

import cn.albevex.cityquan.app.AppConfig;

/**
 * The "fid" sent when my circles are asked for: logged in, the server knows the user's circles and
 * it is empty; logged out, it is the current city, whose recommended circles are shown.
 */
public class CircleFidProvider {

	public static String getFid(Context context, boolean login) {
		return login ? "" : AppConfig.getDefaultCity().getId();
	}
}
