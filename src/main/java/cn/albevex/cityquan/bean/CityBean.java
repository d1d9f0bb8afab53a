package cn.albevex.cityquan.bean;

import java.io.Serializable;

/**
 * 城市：id、名称、首字母（索引用）、状态（"1" 为已开通）、城市站点地址、是否开启七牛上传（"1" 为开启）。
 * 按首字母排序；字符串形式是站点地址（ApiUrls 拼接口地址时用）。
 */
public class CityBean implements Serializable, Comparable<CityBean> {

    private String id;
    private String cityName;
    private String firstLetter;
    private String status;
    private String url;
    private String qiniu_open_upload;

    public CityBean() {
    }

    public CityBean(String id, String cityName, String firstLetter, String url) {
        this.id = id;
        this.cityName = cityName;
        this.firstLetter = firstLetter;
        this.url = url;
        this.status = "1";
    }

    public String getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }

    public String getFirstLetter() {
        return firstLetter == null ? "" : firstLetter;
    }

    public String getStatus() {
        return status;
    }

    public String getQiniu_open_upload() {
        return qiniu_open_upload;
    }

    @Override
    public int compareTo(CityBean another) {
        return getFirstLetter().toUpperCase().compareTo(another.getFirstLetter().toUpperCase());
    }

    @Override
    public String toString() {
        return url;
    }
}
