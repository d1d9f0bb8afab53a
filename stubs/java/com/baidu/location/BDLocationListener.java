// Stand-in for the location service's listener (com.baidu.location): receives what LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
