// Stand-in for the Baidu map SDK's BaiduMap: keeps the map state and overlays without drawing them.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<OverlayOptions> mOverlays = new ArrayList<>();
    private LatLng mTarget;
    private float mZoom;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mMyLocationConfiguration;

    BaiduMap() {
    }

    public void clear() {
        mOverlays.clear();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            mTarget = update.target;
        }
        if (update.zoom != null) {
            mZoom = update.zoom;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    /**
     * Unlike the Baidu SDK, whose addOverlay returns the created Overlay, this stub only records
     * the options.
     */
    public void addOverlay(OverlayOptions options) {
        mOverlays.add(options);
    }
}
