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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

import com.gun0912.tedpermission.TedPermission;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat's location action picks the position to send (after the location permission),
 * and the receiver's location message opens on the map screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationMessageTest extends AppTest {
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

    /** The first text on the screen that reads as given (a button, a message), or null. */
    private static TextView shown(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        TextView found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shown(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void positionSentFromTheChatOpensOnTheReceiversMap() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NimUIKit.login(new LoginInfo("fy1", "fy1"), null);
        NimUIKit.startP2PSession(app, "fy3");
        shown(next(P2PMessageActivity.class).getWindow().getDecorView(), "位置").performClick();
        assertTrue(next(LocationPermissionsActivity.class).isFinishing());

        LocationAmapActivity picker = next(LocationAmapActivity.class);
        TextView address = picker.findViewById(R.id.tv_address);
        TestBackend.await(() -> address.getText().toString().startsWith("北纬"));
        picker.findViewById(R.id.headRightButton).performClick();
        assertTrue(picker.isFinishing());

        NimUIKit.login(new LoginInfo("fy3", "fy3"), null);
        NimUIKit.startP2PSession(app, "fy1");
        shown(next(P2PMessageActivity.class).getWindow().getDecorView(), "[位置] 北纬23.129110° 东经113.264385°").performClick();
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
