/*
 * Wraps one EUserInfo so it can pass through a Parcel. writeToParcel writes it as a nested
 * Parcelable, and the Parcel constructor reads it back, using EUserInfo's class loader to find
 * that type's CREATOR.
 */
package com.daltevan.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录的实体
 */
public class EUserInfoLogin implements Parcelable {
    EUserInfo userInfo;

    public EUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(EUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null userInfo is written as null and read back as null.
        dest.writeParcelable(this.userInfo, flags);
    }

    public EUserInfoLogin() {
    }

    protected EUserInfoLogin(Parcel in) {
        this.userInfo = in.readParcelable(EUserInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<EUserInfoLogin> CREATOR = new Parcelable.Creator<EUserInfoLogin>() {
        @Override
        public EUserInfoLogin createFromParcel(Parcel source) {
            return new EUserInfoLogin(source);
        }

        @Override
        public EUserInfoLogin[] newArray(int size) {
            return new EUserInfoLogin[size];
        }
    };
}
