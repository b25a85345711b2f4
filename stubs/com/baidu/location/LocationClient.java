// Stand-in for the Baidu location SDK's LocationClient: the fix comes from the location.* system properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * After start(), each registered listener receives one fix on the main thread: the location set by
 * the system properties location.latitude and location.longitude (with location.country,
 * location.province, location.city, location.district, location.street and location.address),
 * or a failed fix (0,0, no address) when latitude or longitude is not set.
 */
public class LocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stop() {
        mHandler.removeCallbacks(mReport);
    }

    private BDLocation readLocation() {
        String latitude = System.getProperty("location.latitude");
        String longitude = System.getProperty("location.longitude");
        if (latitude == null || longitude == null) {
            return new BDLocation(BDLocation.TYPE_FAILED, 0, 0);
        }
        BDLocation location = new BDLocation(BDLocation.TYPE_NETWORK,
                Double.parseDouble(latitude), Double.parseDouble(longitude));
        if (mOption.isNeedAddress) {
            location.country = System.getProperty("location.country");
            location.province = System.getProperty("location.province");
            location.city = System.getProperty("location.city");
            location.district = System.getProperty("location.district");
            location.street = System.getProperty("location.street");
            location.addrStr = System.getProperty("location.address");
        }
        return location;
    }
}
