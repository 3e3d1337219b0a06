/*
 * Stand-in for AMap's location fix (com.amap.api.location, not served): a platform Location with an error code
 * (0 = a fix). The SDK's further details (r() ... q(), a(), b()) are not in a platform fix: they stay empty.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    static final int ERROR_NO_FIX = 12;

    private int errorCode;
    private String errorInfo;

    public AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super((String) null);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int a() { return 0; }
    public String b() { return null; }
    public String e() { return null; }
    public String g() { return null; }
    public String h() { return null; }
    public String i() { return null; }
    public String j() { return null; }
    public String k() { return null; }
    public String l() { return null; }
    public String m() { return null; }
    public String n() { return null; }
    public String o() { return null; }
    public String q() { return null; }
    public String r() { return null; }
    public String s() { return null; }
}
