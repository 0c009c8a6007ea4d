/*
 * Tests the nearby page as fy1, with the device position supplied through feiyu.location system
 * properties that are set before each test and cleared after it. The page sends one request before
 * any position is known, and the looper then takes the first fix. callsAnsweredBeforeTheLooperRuns
 * waits on the app's OkHttp dispatcher without idling the main looper, so the answer for the fix
 * is the one left on screen. Profiles are read back over HTTP through profile to check the
 * uploaded position.
 */
package cn.evmerix.feiyu.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import cn.evmerix.data.http.ApiBuild;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.service.UpLoadLocationIntentService;
import cn.evmerix.feiyu.ui.index.child.NearByFragment;
import okhttp3.Dispatcher;

/** People nearby: hosts nearest this device first, filtered by price; my own position uploaded. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest extends AppTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy1");
        // Coordinates used as this device's position; myPositionIsUploadedToMyProfile expects
        // exactly these back.
        System.setProperty("feiyu.location.lat", "31.23");
        System.setProperty("feiyu.location.lng", "121.47");
    }

    @After
    public void tearDown() {
        // Cleared so the position doesn't carry into other tests in the same JVM.
        System.clearProperty("feiyu.location.lat");
        System.clearProperty("feiyu.location.lng");
    }

    @Test
    public void hostsNearestFirstThenThoseInThePriceRange() throws InterruptedException {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IndexFragment home = new IndexFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ViewPager pager = home.getView().findViewById(R.id.index_viewpager);
        // Page 3 of the home pager is the nearby page.
        pager.setCurrentItem(3, false);
        // Lays the page out now: it asks for hosts before it has a position, and takes its first fix when
        // the looper runs. That answer is let in first, so the one for the fix is the last one shown.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        Dispatcher calls = callsAnsweredBeforeTheLooperRuns();
        RecyclerView people = Shown.child(home, NearByFragment.class).getView().findViewById(R.id.recycler_view);
        // Both conditions are needed: an idle dispatcher means no answer is still in flight, and
        // two rows means the list is filled. 月亮 comes before 晴天, nearest first from 31.23, 121.47.
        TestBackend.await(() -> calls.runningCallsCount() == 0 && Shown.rows(people, R.id.tv_title).size() == 2);
        assertEquals(Arrays.asList("月亮", "晴天"), Shown.rows(people, R.id.tv_title));

        home.getView().findViewById(R.id.iv_screening).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) filter.getContentView().findViewById(R.id.ed_price_min)).setText("15");
        ((EditText) filter.getContentView().findViewById(R.id.ed_price_max)).setText("30");
        filter.getContentView().findViewById(R.id.tv_confirm).performClick();
        // The price range 15 to 30 keeps only 月亮.
        TestBackend.await(() -> Shown.rows(people, R.id.tv_title).size() == 1);
        assertEquals(Collections.singletonList("月亮"), Shown.rows(people, R.id.tv_title));
    }

    @Test
    public void aFailedFixOrOneAtTheSameSpotLeavesTheListAsItIs() throws InterruptedException, IOException {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NearByFragment nearby = new NearByFragment();
        // NearByFragment is tested on its own, without the home tab around it.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nearby).commitNow();
        // As above: the answer for no position yet comes in before the first fix is taken.
        Dispatcher calls = callsAnsweredBeforeTheLooperRuns();
        RecyclerView people = nearby.getView().findViewById(R.id.recycler_view);
        TestBackend.await(() -> calls.runningCallsCount() == 0 && Arrays.asList("月亮", "晴天").equals(Shown.rows(people, R.id.tv_title)));

        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(12);
        // A fix carrying an error code; after settling, the list is unchanged.
        nearby.onLocationChanged(failed);
        TestBackend.settle();
        assertEquals(Arrays.asList("月亮", "晴天"), Shown.rows(people, R.id.tv_title));

        // 月亮 moves far away; the next fix, five seconds on at the same spot, doesn't reload the list.
        TestBackend.login("fy4");
        // As fy4, the profile's own position is moved to 0, 0 through the app's API, run
        // synchronously with execute.
        JsonObject away = new JsonObject();
        away.addProperty("lon", 0);
        away.addProperty("lat", 0);
        GeneralApi.getInstance().patchData("face-live-social/social:profiles/self/info", away).execute();
        TestBackend.login("fy1");
        // Advancing the main looper by five seconds brings in the next fix at the same 31.23,
        // 121.47. Had it reloaded, 月亮's new position would have changed the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestBackend.settle();
        assertEquals(Arrays.asList("月亮", "晴天"), Shown.rows(people, R.id.tv_title));
    }

    @Test
    public void afterRecreationOnTheNearbyPageConfirmingTheFilterClosesIt() {
        ActivityController<FragmentActivity> main = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The tag lets the fragment be found again after the activity is recreated.
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndexFragment(), "home").commitNow();
        ((ViewPager) main.get().findViewById(R.id.index_viewpager)).setCurrentItem(3, false);
        // Settles the switch to the nearby page before recreation.
        Shown.settle();
        // recreate destroys and rebuilds the activity, and the fragment is looked up again under
        // the same tag.
        View page = main.recreate().get().getSupportFragmentManager().findFragmentByTag("home").getView();
        Shown.settle();
        // The screening icon is still shown on the restored nearby page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_screening).getVisibility());

        page.findViewById(R.id.iv_screening).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.tv_confirm).performClick();
        // Confirming with nothing entered still closes the popup.
        assertFalse(filter.isShowing());
    }

    @Test
    public void myPositionIsUploadedToMyProfile() {
        // Runs the upload service directly, passing flags 0 and start id 1.
        Robolectric.buildService(UpLoadLocationIntentService.class).create().startCommand(0, 1);
        // The upload is asynchronous, so this polls fy1's profile until it has a latitude.
        TestBackend.await(() -> profile("fy1").has("lat"));

        JsonObject me = profile("fy1");
        // Matches the coordinates set in setUp to within 1e-9.
        assertEquals(31.23, me.get("lat").getAsDouble(), 1e-9);
        assertEquals(121.47, me.get("lon").getAsDouble(), 1e-9);
    }

    /** Waits for the app's HTTP calls without running the main looper, so that no fix is taken meanwhile. */
    private static Dispatcher callsAnsweredBeforeTheLooperRuns() throws InterruptedException {
        Dispatcher calls = ApiBuild.getClient().dispatcher();
        // Polls every 10 ms for at most 10 seconds. On timeout the dispatcher is returned anyway,
        // and callers still check runningCallsCount in their own wait.
        for (long end = System.currentTimeMillis() + 10_000; calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        return calls;
    }

    private static JsonObject profile(String userName) {
        // Reads another user's profile by user name, as whichever user is logged in.
        return DiscoverHttp.get("face-live-social/social:profiles/other/" + userName + "/info");
    }
}
