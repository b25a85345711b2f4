// Stand-in for the Baidu location SDK's BDLocation: one fix, with its address when asked for.
package com.baidu.location;

public class BDLocation {
    /** Kind of fix reported by getLocType(): a position was found, or none could be. */
    static final int TYPE_NETWORK = 161;
    static final int TYPE_FAILED = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    String addrStr;
    String country;
    String province;
    String city;
    String district;
    String street;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude
                + ", addr=" + addrStr + "}";
    }
}
