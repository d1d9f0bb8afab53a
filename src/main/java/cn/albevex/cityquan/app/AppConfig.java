/*
 * Holds app-wide settings as static fields and manages the default city. defaultCity starts as a
 * built-in city. loadDefaultCity replaces it at app start with the JSON saved in SharedPrefs, and
 * switchCity updates the field, saves the new city as JSON and posts a city-change event.
 */
package cn.albevex.cityquan.app;

import android.app.Activity;
import android.content.Context;

import cn.albevex.cityquan.bean.CityBean;
import cn.albevex.cityquan.data.SharedPrefs;
import cn.albevex.cityquan.util.EventBusHelper;
import cn.albevex.cityquan.util.StringUtils;

import com.google.gson.Gson;

public class AppConfig {

    /**
     * True unless the system property cityquan.cityLife is exactly "false"; an unset property
     * gives true.
     */
    public static boolean isCityLife = !"false".equals(System.getProperty("cityquan.cityLife"));

    public static String apiPathPrefix = "/api/app/v200";

    public static String visitStatsUrl = "http://tj.cityapp.example/visit";

    public static String wxAppId = "wxcityquan000001";
    public static String wxSecret = "cityquan-wechat-secret";
    public static String sinaAppKey = "1000000001";

    public static int platformId = 2;

    public static String sourceTag = "cityquan_android";

    public static final String yeahPostServiceAction = "cn.albevex.cityquan.action.YEAH_POST";

    private static final String DEFAULT_CITY_KEY = "default_city";

    /**
     * Read by getDefaultCity; it stays the built-in city until loadDefaultCity or switchCity runs.
     */
    public static CityBean defaultCity = builtInCity();

    private static CityBean builtInCity() {
        return new CityBean("1", "广州", "G", "http://gz.cityforum.example");
    }

    public static CityBean getDefaultCity() {
        return defaultCity;
    }

    static void loadDefaultCity(Context context) {
        String json = SharedPrefs.getInstance(context).getString(DEFAULT_CITY_KEY);
        // Empty or missing JSON, or JSON that parses to null, falls back to the built-in city.
        CityBean saved = StringUtils.isEmpty(json) ? null : new Gson().fromJson(json, CityBean.class);
        defaultCity = saved != null ? saved : builtInCity();
    }

    public static void switchCity(Activity activity, CityBean city) {
        defaultCity = city;
        // Saved under default_city, the key loadDefaultCity reads on the next start.
        SharedPrefs.getInstance(activity).put(DEFAULT_CITY_KEY, new Gson().toJson(city));
        EventBusHelper.onCityChanged(activity);
    }
}
