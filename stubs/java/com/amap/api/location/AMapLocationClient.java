/*
 * Stand-in for AMap's AMapLocationClient (com.amap.api.location): once started it reports this
 * machine's position (StandInDevice) to its listener on the looper it is given, else on that of the
 * thread that creates it (the main one when that thread has none), at once and then at the
 * option's interval, until it is stopped.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation location = new AMapLocation("lbs");
            location.setLatitude(StandInDevice.latitude());
            location.setLongitude(StandInDevice.longitude());
            location.setTime(System.currentTimeMillis());
            if (listener != null) listener.onLocationChanged(location);
            handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), context);
    }

    public AMapLocationClient(Looper looper, Context context) {
        handler = new Handler(looper);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
