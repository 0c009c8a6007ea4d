/*
 * Stand-in for AMap's AMapLocation (com.amap.api.location): one position fix, with the error code
 * of a failed one (0 when it succeeded).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
