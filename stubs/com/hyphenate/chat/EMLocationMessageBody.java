// Stand-in for the Hyphenate IM SDK's EMLocationMessageBody: a place (address and coordinates).
package com.hyphenate.chat;

public class EMLocationMessageBody extends EMMessageBody {
    private final String mAddress;
    private final double mLatitude;
    private final double mLongitude;

    public EMLocationMessageBody(String address, double latitude, double longitude) {
        mAddress = address;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public String getAddress() {
        return mAddress;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.LOCATION;
    }

    @Override
    public String toString() {
        return "location:" + mAddress + " (" + mLatitude + "," + mLongitude + ")";
    }
}
