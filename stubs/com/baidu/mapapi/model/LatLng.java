// Stand-in for the Baidu map SDK's LatLng: a point given by latitude and longitude.
package com.baidu.mapapi.model;

public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
