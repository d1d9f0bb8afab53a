// Stand-in for the location service's request options (com.baidu.location): the stand-in
// LocationClient always answers with the configured city, so the options are accepted and unused.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }
}
