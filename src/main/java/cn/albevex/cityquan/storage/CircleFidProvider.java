/*
 * Gives an empty fid when logged in and otherwise the id of AppConfig's default city.
 */
package cn.albevex.cityquan.storage;

import android.content.Context;

import cn.albevex.cityquan.app.AppConfig;

public class CircleFidProvider {

	public static String getFid(Context context, boolean login) {
		return login ? "" : AppConfig.getDefaultCity().getId();
	}
}
