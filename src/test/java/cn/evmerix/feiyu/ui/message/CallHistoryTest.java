/*
 * Tests the call records list VideoRecordFragment. Calls are made through LiveRepository as fy1,
 * then the fragment is hosted in a plain FragmentActivity and its rows are checked by their texts.
 * Each call runs start, deduct and end in order, waiting for each answer before the next, so
 * records are complete before the list loads. The last test follows a record's chat button into
 * the NIM one-to-one chat screen.
 */
package cn.evmerix.feiyu.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evmerix.data.data.bean.live.LiveBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.provider.live.LiveRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.adapter.message.VideoRecordAdapter;
import cn.evmerix.feiyu.ui.message.child.VideoRecordFragment;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The calls a user made, one row per host.
 */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryTest extends AppTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy1");
    }

    /** A call of fy1 to the host, started, charged once and ended, as the call screen does. */
    private static void call(int hostId) {
        LiveRepository lives = new LiveRepository();
        // The steps run strictly in order. Each waits for its own onSuccess before the next
        // request is sent.
        for (String step : new String[]{"start", "deduct", "end"}) {
            // A one-element array lets the anonymous callback set the flag that the await lambda
            // reads.
            boolean[] done = {false};
            DataCallBack<LiveBean> answered = new DataCallBack<LiveBean>() {
                @Override
                public void onSuccess(LiveBean data) {
                    done[0] = true;
                }
            };
            if (step.equals("start")) {
                // The first argument, 1, is the caller fy1 and hostId is the callee, matching the
                // method's comment.
                lives.startLive(1, hostId, answered);
            } else if (step.equals("deduct")) {
                lives.deduct(1, hostId, answered);
            } else {
                lives.endLive(1, hostId, answered);
            }
            TestBackend.await(() -> done[0]);
        }
    }

    private static View open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoRecordFragment()).commitNow();
        // The decor view lets Views.withText search the whole window.
        return host.getWindow().getDecorView();
    }

    @Test
    public void callsShowOneRowPerHostCalled() {
        // Two calls to host 3 and one to host 4 must give two rows, not three.
        call(3);
        call(3);
        call(4);
        View screen = open();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TestBackend.await(() -> Views.withText(screen, "晴天") != null && Views.withText(screen, "月亮") != null);
        // Counts the adapter's entities, so the result does not depend on how many rows are laid
        // out.
        assertEquals(2, ((VideoRecordAdapter) list.getAdapter()).getEntities().size());
        assertNotNull(Views.withText(screen, "聊天"));
    }

    @Test
    public void aRecordShowsTheSecondsCharged() {
        call(3);
        View screen = open();
        // One deduct step gives a record reading "通话时间60".
        TestBackend.await(() -> Views.withText(screen, "通话时间60") != null);
    }

    @Test
    public void aRecordsChatOpensTheChatWithTheHostAndItsFee() {
        call(3);
        View screen = open();
        TestBackend.await(() -> Views.withText(screen, "聊天") != null);
        Views.withText(screen, "聊天").performClick();
        // The chat intent is found on the application's shadow rather than the hosting activity's.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestBackend.await(() -> app.peekNextStartedActivity() != null);
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, app.getNextStartedActivity()).setup().get();
        assertEquals("fy3", chat.getAccount());
        // The chat screen shows host 3's fee line, "通话10元/分钟".
        assertNotNull(Views.withText(chat.getWindow().getDecorView(), "通话10元/分钟"));
    }
}
