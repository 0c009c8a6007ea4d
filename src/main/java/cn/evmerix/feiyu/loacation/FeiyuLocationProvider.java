/*
 * Implements the NIM UI kit LocationProvider. Location requests go to LocationPermissionsActivity
 * together with the caller's callback, and opening a map starts NavigationAmapActivity.
 */
package cn.evmerix.feiyu.loacation;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.location.LocationProvider;

public class FeiyuLocationProvider implements LocationProvider {


    @Override
    public void requestLocation(Context context, Callback callback) {
        LocationPermissionsActivity.Companion.start(context, callback);
    }


    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        Intent i = new Intent(context, NavigationAmapActivity.class);
        // These keys equal the LONGITUDE, LATITUDE and ADDRESS texts in LocationExtras, and the
        // receiving activity must read the same keys.
        i.putExtra("longitude", longitude);
        i.putExtra("latitude", latitude);
        i.putExtra("address", address);
        context.startActivity(i);
    }

}
