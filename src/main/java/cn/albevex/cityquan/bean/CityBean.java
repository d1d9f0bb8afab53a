/*
 * Describes one city and orders cities by first letter, ignoring case, so sorting a list of them
 * groups the cities by that letter.
 */
package cn.albevex.cityquan.bean;

import java.io.Serializable;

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
        // This constructor always sets status to "1", while the no-argument constructor leaves
        // every field null.
        this.status = "1";
    }

    public String getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }

    public String getFirstLetter() {
        // Null becomes an empty string so compareTo never dereferences null, and an empty letter
        // sorts before every other letter.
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
        // Returns url rather than the city name, so anything that relies on toString sees the url.
        return url;
    }
}
