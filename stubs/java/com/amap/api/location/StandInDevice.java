/*
 * Part of the AMap stand-in (com.amap.api.*): the position finder of this machine. It reports the
 * position set by the system properties feiyu.location.lat and feiyu.location.lng, read at each
 * fix, or a fixed point in Beijing when they are not set.
 */
package com.amap.api.location;

import java.util.Locale;

public final class StandInDevice {
    private StandInDevice() {
    }

    public static double latitude() {
        return Double.parseDouble(System.getProperty("feiyu.location.lat", "39.908823"));
    }

    public static double longitude() {
        return Double.parseDouble(System.getProperty("feiyu.location.lng", "116.397470"));
    }

    /** The position in words, e.g. "北纬39.908823° 东经116.397470°". */
    public static String describe(double latitude, double longitude) {
        return String.format(Locale.US, "%s%.6f° %s%.6f°", latitude < 0 ? "南纬" : "北纬", Math.abs(latitude),
                longitude < 0 ? "西经" : "东经", Math.abs(longitude));
    }
}
