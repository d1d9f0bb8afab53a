package cn.albevex.cityquan.app;

import android.app.Activity;
import android.content.Context;

import cn.albevex.cityquan.bean.CityBean;
import cn.albevex.cityquan.data.SharedPrefs;
import cn.albevex.cityquan.util.EventBusHelper;
import cn.albevex.cityquan.util.StringUtils;

import com.google.gson.Gson;

/**
 * 应用设置。isCityLife 选城市圈版本（默认）或论坛版本，可用系统属性 cityquan.cityLife=false 切换，也可直接赋值。
 * 默认城市保存在 SharedPrefs 中，下次启动时由 MyApplication 读回。
 */
public class AppConfig {

    public static boolean isCityLife = !"false".equals(System.getProperty("cityquan.cityLife"));

    /** 热更新等接口的路径前缀 */
    public static String apiPathPrefix = "/api/app/v200";
    /** 访问统计地址 */
    public static String visitStatsUrl = "http://tj.cityapp.example/visit";

    public static String wxAppId = "wxcityquan000001";
    public static String wxSecret = "cityquan-wechat-secret";
    public static String sinaAppKey = "1000000001";
    /** 网页登录码脚本中的平台号 */
    public static int platformId = 2;
    /** 上传头像时的来源标记 */
    public static String sourceTag = "cityquan_android";
    /** 后台发图服务的 action */
    public static final String yeahPostServiceAction = "cn.albevex.cityquan.action.YEAH_POST";

    private static final String DEFAULT_CITY_KEY = "default_city";

    public static CityBean defaultCity = builtInCity();

    private static CityBean builtInCity() {
        return new CityBean("1", "广州", "G", "http://gz.cityforum.example");
    }

    public static CityBean getDefaultCity() {
        return defaultCity;
    }

    /**
     * 读回上次保存的默认城市，没有则用内置的城市。
     */
    static void loadDefaultCity(Context context) {
        String json = SharedPrefs.getInstance(context).getString(DEFAULT_CITY_KEY);
        CityBean saved = StringUtils.isEmpty(json) ? null : new Gson().fromJson(json, CityBean.class);
        defaultCity = saved != null ? saved : builtInCity();
    }

    /**
     * 换成新的默认城市，保存下来，并通知应用其他部分（EventBusHelper.onCityChanged）。
     */
    public static void switchCity(Activity activity, CityBean city) {
        defaultCity = city;
        SharedPrefs.getInstance(activity).put(DEFAULT_CITY_KEY, new Gson().toJson(city));
        EventBusHelper.onCityChanged(activity);
    }
}
