/*
 * Stand-in for AMap's AMapLocationClientOption (com.amap.api.location): how a location client
 * finds its position and how often it reports it.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving
    }

    private long interval = 2000;

    /** The stand-in device has one way of finding its position, so the mode changes nothing. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    /** Time between two fixes, at least one second. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
