// Stand-in for the location service's client (com.baidu.location); the device has no such service.

package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationClient {

    public static final String CITY_PROPERTY = "cityquan.location.city";

    public static final String DISTRICT_PROPERTY = "cityquan.location.district";
    public static final String POIS_PROPERTY = "cityquan.location.pois";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The option is ignored here, unlike the SDK client, which applies mode, coordinate type and
     * address settings.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (!started)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started)
                    return;
                // An unset or empty city property yields a TypeNone result; the SDK positions the
                // device instead.
                String city = System.getProperty(CITY_PROPERTY, "");
                BDLocation location = city.isEmpty()
                        ? new BDLocation(BDLocation.TypeNone, null)
                        : new BDLocation(BDLocation.TypeNetWorkLocation, city);
                if (!city.isEmpty()) {
                    location.district = System.getProperty(DISTRICT_PROPERTY, "");
                    String pois = System.getProperty(POIS_PROPERTY, "");
                    location.poiList = pois.isEmpty() ? new ArrayList<String>() : Arrays.asList(pois.split(","));
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
