/*
 * Stand-in for AMap's location options (com.amap.api.location, not served). The platform's last known location, which
 * the stand-in client hands on, needs none of these settings: they are taken and left unused.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption a(boolean value) {
        return this;
    }

    public AMapLocationClientOption b(boolean value) {
        return this;
    }

    public AMapLocationClientOption c(boolean value) {
        return this;
    }

    public AMapLocationClientOption e(boolean value) {
        return this;
    }

    public AMapLocationClientOption b(long value) {
        return this;
    }
}
