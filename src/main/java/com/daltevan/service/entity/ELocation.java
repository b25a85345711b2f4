/*
 * Location value passed between components as a Parcelable. Setters fill the coordinates and
 * address parts, but only province and city can be read back through getters. writeToParcel and
 * the Parcel constructor must handle the eight fields in the same order. CREATOR is the entry
 * point Android uses to rebuild instances.
 */
package com.daltevan.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定位/所选位置
 */
public class ELocation implements Parcelable {
    /**
     * Defaults to 0.0 when never set, as does longitude.
     */
    private double latitude;
    private double longitude;
    private String addr;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;

    /**
     * Public no-arg constructor for building a location through the setters.
     */
    public ELocation() {
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * No special contents such as file descriptors, hence 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 写入顺序必须与 ELocation(Parcel) 的读取顺序一致
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.addr);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.street);
    }

    /**
     * Reads two doubles, then six strings. A new field must be added at the same position in both
     * methods, or every later field gets a shifted value.
     */
    protected ELocation(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.addr = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.street = in.readString();
    }

    public static final Creator<ELocation> CREATOR = new Creator<ELocation>() {
        @Override
        public ELocation createFromParcel(Parcel source) {
            return new ELocation(source);
        }

        @Override
        public ELocation[] newArray(int size) {
            // Array factory for the parcel framework; elements start null.
            return new ELocation[size];
        }
    };
}
