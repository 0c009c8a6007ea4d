/*
 * An IntentService that, for a logged-in user, starts an AMapLocationClient and blocks its worker
 * thread up to 30 seconds for the first fix without error. It then sends that fix's longitude and
 * latitude in one synchronous PATCH. Without a fix in time, nothing is sent.
 */
package cn.evmerix.feiyu.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.generalApi.GeneralApi;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Takes one location fix and stores it in the logged-in user's social profile (lon, lat), so that
 * the user is found among the people nearby.
 */
public class UpLoadLocationIntentService extends IntentService {

    private static final String TAG = "UpLoadLocation";
    private static final long FIX_TIMEOUT_SECONDS = 30;

    public UpLoadLocationIntentService() {
        super("UpLoadLocationIntentService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, UpLoadLocationIntentService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!AccountRepository.isLogin()) {
            return;
        }
        final CountDownLatch fixed = new CountDownLatch(1);
        // A one-element array, so the anonymous listener can set it even though the locals it
        // captures must be final.
        final AMapLocation[] fix = new AMapLocation[1];
        // Fixes are reported on the main looper: this worker's own looper is blocked by the wait below.
        AMapLocationClient client = new AMapLocationClient(Looper.getMainLooper(), getApplicationContext());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Error code 0 marks a usable fix; the fix[0] == null test lets only the first
                // such fix count the latch down.
                if (location != null && location.getErrorCode() == 0 && fix[0] == null) {
                    fix[0] = location;
                    fixed.countDown();
                }
            }
        });
        client.startLocation();
        try {
            fixed.await(FIX_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the client is still destroyed, and a fix already held
            // is still sent.
            Thread.currentThread().interrupt();
        }
        // Stops locating whether the wait ended by a fix, a timeout or an interrupt.
        client.onDestroy();
        if (fix[0] == null) {
            return;
        }
        JsonObject body = new JsonObject();
        // The body is {"lon": longitude, "lat": latitude}, both as numbers.
        body.addProperty("lon", fix[0].getLongitude());
        body.addProperty("lat", fix[0].getLatitude());
        try {
            GeneralApi.getInstance().patchData("face-live-social/social:profiles/self/info", body).execute();
        } catch (IOException e) {
            // A network failure is only logged; nothing retries it.
            Log.w(TAG, "location upload failed", e);
        }
    }
}
