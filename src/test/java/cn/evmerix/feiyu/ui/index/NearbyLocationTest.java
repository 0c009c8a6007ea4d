package cn.evmerix.feiyu.ui.index;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.service.UpLoadLocationIntentService;

/** Job 11 (people nearby): the position of this device, as the location stand-in reports it, reaches my profile. */
@RunWith(RobolectricTestRunner.class)
public class NearbyLocationTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        System.setProperty("feiyu.location.lat", "31.23");
        System.setProperty("feiyu.location.lng", "121.47");
    }

    @After
    public void tearDown() {
        System.clearProperty("feiyu.location.lat");
        System.clearProperty("feiyu.location.lng");
    }

    @Test
    public void myPositionIsUploadedToMyProfile() {
        TestBackend.login("fy1");
        Robolectric.buildService(UpLoadLocationIntentService.class).create().startCommand(0, 1);
        TestBackend.await(() -> profile("fy1").has("lat"));

        JsonObject me = profile("fy1");
        assertEquals(31.23, me.get("lat").getAsDouble(), 1e-9);
        assertEquals(121.47, me.get("lon").getAsDouble(), 1e-9);
    }

    private static JsonObject profile(String userName) {
        return DiscoverHttp.get("face-live-social/social:profiles/other/" + userName + "/info");
    }
}
