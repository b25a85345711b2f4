// Stand-in for the Baidu map SDK's MapView: a plain view that holds its BaiduMap but draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        if (options.status != null) {
            mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(options.status.target));
        }
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        mMap.clear();
    }
}
