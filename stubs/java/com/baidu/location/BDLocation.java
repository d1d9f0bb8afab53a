// Stand-in for the location service's result (com.baidu.location): the place a LocationClient reports.
package com.baidu.location;

import java.util.List;

public class BDLocation {

    public static final int TypeNetWorkLocation = 161;

    static final int TypeNone = 63;

    private final int locType;
    private final String city;
    String district;
    List<String> poiList;

    BDLocation(int locType, String city) {
        this.locType = locType;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public List<String> getPoiList() {
        return poiList;
    }
}
