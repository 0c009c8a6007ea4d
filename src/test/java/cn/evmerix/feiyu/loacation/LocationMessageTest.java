package cn.evmerix.feiyu.loacation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

import com.gun0912.tedpermission.TedPermission;
import com.netease.nim.uikit.api.model.location.LocationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 55: the chat's location action picks the position to send (after the location permission),
 * and a location message opens on the map screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationMessageTest {
    private Application app;
    private FragmentActivity chat;
    private final Object[] picked = new Object[3];
    private final LocationProvider.Callback callback = (longitude, latitude, address) -> {
        picked[0] = longitude;
        picked[1] = latitude;
        picked[2] = address;
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("feiyu.location.lat", "23.129110");
        System.setProperty("feiyu.location.lng", "113.264385");
        chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("feiyu.location.lat");
        System.clearProperty("feiyu.location.lng");
    }

    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void positionFoundHereIsHandedToTheChatAndOpensOnTheMap() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new FeiyuLocationProvider().requestLocation(chat, callback);
        assertTrue(next(LocationPermissionsActivity.class).isFinishing());

        LocationAmapActivity picker = next(LocationAmapActivity.class);
        TextView address = picker.findViewById(R.id.tv_address);
        TestBackend.await(() -> address.getText().toString().startsWith("北纬"));
        picker.findViewById(R.id.headRightButton).performClick();
        assertEquals(113.264385, (double) picked[0], 1e-6);
        assertEquals(23.129110, (double) picked[1], 1e-6);
        assertEquals("北纬23.129110° 东经113.264385°", picked[2]);
        assertTrue(picker.isFinishing());

        new FeiyuLocationProvider().openMap(chat, 113.264385, 23.129110, "北纬23.129110° 东经113.264385°");
        NavigationAmapActivity map = next(NavigationAmapActivity.class);
        assertEquals("北纬23.129110° 东经113.264385°", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("23.129110, 113.264385", ((TextView) map.findViewById(R.id.tv_position)).getText().toString());
    }

    @Test
    public void withoutTheLocationPermissionNoPositionIsPicked() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new FeiyuLocationProvider().requestLocation(chat, callback);
        LocationPermissionsActivity asking = next(LocationPermissionsActivity.class);
        // The user refuses, then closes the offer to open the system settings.
        asking.getSupportFragmentManager().findFragmentByTag(TedPermission.RequestFragment.class.getName())
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        new int[]{PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(asking.isFinishing());
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(LocationAmapActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
        assertNull(picked[2]);
    }
}
