/*
 * Carries splash ad settings that Gson fills from JSON keys and that can pass through an Android
 * Parcel. The Parcel constructor and writeToParcel must use the same order: switch, url, width,
 * height, jump url, countdown, type. If they differ, values land in the wrong fields. CREATOR lets
 * Parcel code rebuild single instances and arrays.
 */
package com.norvarel.seafood.startPage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SplashAdModel implements Parcelable, Serializable {
    @SerializedName("splash_ad_switch")
    public int splashSwitch;
    @SerializedName("splash_ad_url")
    public String splashAdUrl;
    @SerializedName("ad_width")
    public int adWidth;
    @SerializedName("ad_height")
    public int adHeight;
    @SerializedName("ad_jump_url")
    public String adJumpUrl;
    /**
     * SplashAdFragment counts down this many seconds once the image loads.
     */
    @SerializedName("ad_cutdown_time")
    public int adCutdownTime;
    /**
     * With 0, SplashAdFragment hides the bottom area and uses the display height; any other value
     * scales the height from adWidth and adHeight.
     */
    @SerializedName("ad_type")
    public int adType;  // 0:全面屏，1：普通广告
    public static final Creator<SplashAdModel> CREATOR = new Creator<SplashAdModel>() {
        public SplashAdModel createFromParcel(Parcel in) {
            return new SplashAdModel(in);
        }

        public SplashAdModel[] newArray(int size) {
            return new SplashAdModel[size];
        }
    };

    public SplashAdModel() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    protected SplashAdModel(Parcel in) {
        splashSwitch = in.readInt();
        splashAdUrl = in.readString();
        adWidth = in.readInt();
        adHeight = in.readInt();
        adJumpUrl = in.readString();
        adCutdownTime = in.readInt();
        adType = in.readInt();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(splashSwitch);
        parcel.writeString(splashAdUrl);
        parcel.writeInt(adWidth);
        parcel.writeInt(adHeight);
        parcel.writeString(adJumpUrl);
        parcel.writeInt(adCutdownTime);
        parcel.writeInt(adType);
    }

    @Override
    public String toString() {
        return "SplashAdModel{" +
                "splashSwitch=" + splashSwitch +
                ", splashAdUrl='" + splashAdUrl + '\'' +
                ", adWidth=" + adWidth +
                ", adHeight=" + adHeight +
                ", adJumpUrl='" + adJumpUrl + '\'' +
                ", adCutdownTime=" + adCutdownTime +
                ", adType=" + adType +
                '}';
    }
}
