/*
 * Drives the show-video screen end to end under Robolectric. Each test logs in as a user through
 * TestBackend and opens the screen from the intent that CustomPlayVideoActivity.start() builds. It
 * waits until the video's host name has arrived, then clicks views and checks the screen, the
 * toasts and the records read back through Screens. setUp resets TestBackend before every test.
 * Every controller that watch() builds is collected in opened, so tearDown can end them all.
 */
package cn.evmerix.feiyu.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.service.AccountInfoIntentService;
import cn.evmerix.feiyu.service.DownloadGifResourceIntentService;
import cn.evmerix.feiyu.ui.mine.setting.AdverseActivity;
import cn.evmerix.feiyu.ui.recall.Screens;
import cn.evmerix.feiyu.view.video.CustomStandardGSYVideoPlayer;

/** Watch a host's show video, like it, send a gift, call; its owner deletes it, others report it. */
@RunWith(RobolectricTestRunner.class)
public class CustomPlayVideoTest extends AppTest {
    /**
     * Filled only by watch(); tearDown walks it to end every screen a test opened, including the
     * ones a test never looks at again.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // setup() left each screen resumed, so it is taken through pause, stop and destroy in
            // the order Android itself uses.
            c.pause().stop().destroy();
        }
    }

    /** The video screen as its start() opens it, once the video is shown. */
    private CustomPlayVideoActivity watch(int videoId, int menuType) {
        // A bare host activity used only to launch from: under Robolectric, start() records its
        // intent on this activity's shadow instead of opening anything.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CustomPlayVideoActivity.start(from, videoId, menuType);
        // The recorded intent builds the real screen, so its extras (video id and menu type) are
        // exactly those that start() put in. setup() runs create, start and resume.
        ActivityController<CustomPlayVideoActivity> c = Robolectric.buildActivity(CustomPlayVideoActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        opened.add(c);
        return c.get();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id isn't a TextView, and NullPointerException if it
        // isn't in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int likes() {
        // Reads video 102's like count from the backend rather than from the screen, so a test can
        // check that a click actually reached the server.
        return Screens.get("face-live-show/show:videos/102").getAsJsonObject().get("likeCount").getAsInt();
    }

    /** Runs the account refresh and the gift download the screen asked for. */
    private static void runStartedServices() {
        // Drains every service intent started since the last call. Robolectric only records
        // startService, so no service runs unless it is run here. Intents for any other service
        // are taken off the queue and dropped.
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // Assumes explicit intents: an intent with no component would throw
            // NullPointerException here.
            if (i.getComponent().getClassName().equals(DownloadGifResourceIntentService.class.getName())) {
                // An IntentService runs synchronously here: handleIntent calls its onHandleIntent
                // on the test thread.
                Robolectric.buildIntentService(DownloadGifResourceIntentService.class, i).create().handleIntent();
            } else if (i.getComponent().getClassName().equals(AccountInfoIntentService.class.getName())) {
                // Clears the stored account first, so the await below can only pass once this run
                // has saved a fresh one. A stale account would otherwise end the wait at once.
                AccountRepository.saveAccountInfo(null);
                Robolectric.buildService(AccountInfoIntentService.class, i).create().startCommand(0, 1);
                TestBackend.await(() -> AccountRepository.getAccountBean() != null);
            }
        }
    }

    @Test
    public void aViewerWatchesTheVideoLikesItAndSendsAGift() {
        TestBackend.login("fy1");
        CustomPlayVideoActivity video = watch(102, CustomPlayVideoActivity.MENU_REPORT);
        // The host's name fills in only after the video's record has come back, so every check
        // below waits for it first.
        TestBackend.await(() -> "月亮".equals(text(video, R.id.name)));
        // Runs the main looper's pending tasks so the player has reached its playing state before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CustomStandardGSYVideoPlayer.CURRENT_STATE_PLAYING,
                ((CustomStandardGSYVideoPlayer) video.findViewById(R.id.customWidthVideoView)).getCurrentState());
        assertEquals("0", text(video, R.id.like));

        video.findViewById(R.id.like).performClick();
        // The shown count changes as soon as the view is clicked. The backend's count is read only
        // after the toast, once the request has finished.
        assertEquals("1", text(video, R.id.like));
        TestBackend.await(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, likes());
        // A second click on the same view undoes the like, bringing both the screen and the server
        // back to 0.
        video.findViewById(R.id.like).performClick();
        assertEquals("0", text(video, R.id.like));
        TestBackend.await(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, likes());

        video.findViewById(R.id.iv_gift).performClick();
        // With no account loaded yet, the gift click only toasts a load error and opens no panel.
        assertEquals("礼物数据加载错误", ShadowToast.getTextOfLatestToast());
        // start() only queues the service under Robolectric; runStartedServices() runs it and
        // waits for the account to be stored.
        AccountInfoIntentService.start(video);
        runStartedServices();
        video.findViewById(R.id.iv_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The gift panel is taken to be the last fragment added to the activity.
        List<Fragment> shown = video.getSupportFragmentManager().getFragments();
        View gifts = shown.get(shown.size() - 1).getView();
        RecyclerView list = gifts.findViewById(R.id.giftList);
        // Nothing lays out views under Robolectric, and a RecyclerView has no children until it
        // has been laid out. The list is measured unspecified in both directions and placed in a
        // 1000x1000 box so that child 0 exists.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Selects the first gift in the list before sending.
        list.getChildAt(0).performClick();
        gifts.findViewById(R.id.send).performClick();
        TestBackend.await(() -> "礼物已送出".equals(ShadowToast.getTextOfLatestToast()));
        // Runs any account refresh the send started, so the balance read next is the server's
        // after the gift's price was taken.
        runStartedServices();
        // Compared exactly (delta 0): fy1's balance after the first gift's price was deducted.
        assertEquals(490, AccountRepository.getAccountBean().getBaseAvailable(), 0);
    }

    @Test
    public void theOwnerDeletesTheVideoAndOthersReportIt() {
        TestBackend.login("fy2");
        CustomPlayVideoActivity seen = watch(102, CustomPlayVideoActivity.MENU_REPORT);
        TestBackend.await(() -> "月亮".equals(text(seen, R.id.name)));
        // As a viewer with MENU_REPORT, fy2 sees the more button.
        assertTrue(seen.findViewById(R.id.more).isShown());
        seen.findViewById(R.id.more).performClick();
        // The popup's single button (id week_rank) carries the menu's action, and its text tells
        // which menu was built.
        Button report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.week_rank);
        assertEquals("举报", report.getText().toString());
        report.performClick();
        // Reporting only starts AdverseActivity. Its intent is checked, but the screen itself is
        // never built.
        Intent adverse = shadowOf(seen).getNextStartedActivity();
        assertEquals(AdverseActivity.class.getName(), adverse.getComponent().getClassName());

        TestBackend.login("fy4");
        // fy4 opens the same video with MENU_DELETE, the owner's menu.
        CustomPlayVideoActivity mine = watch(102, CustomPlayVideoActivity.MENU_DELETE);
        TestBackend.await(() -> "月亮".equals(text(mine, R.id.name)));
        // For the owner, the call and gift buttons are INVISIBLE rather than GONE, so they still
        // take up their space.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.tv_avChat).getVisibility());
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.iv_gift).getVisibility());
        mine.findViewById(R.id.more).performClick();
        Button delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.week_rank);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        // The screen finishes only after the backend has answered the delete, so the wait comes
        // before the toast and the list are checked.
        TestBackend.await(mine::isFinishing);
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // The backend's video list now totals 0, so video 102 is gone from it.
        assertEquals(0, Screens.get("face-live-show/show:videos").getAsJsonObject().get("totalElements").getAsInt());
    }

    @Test
    public void aCallNeedsTheAccountAndAMinuteOfFeeAndAMissingVideoIsToldOf() {
        TestBackend.login("fy2");
        CustomPlayVideoActivity video = watch(102, CustomPlayVideoActivity.MENU_REPORT);
        TestBackend.await(() -> "月亮".equals(text(video, R.id.name)));
        // Drops the stored account so the call button meets the no-account case first.
        AccountRepository.saveAccountInfo(null);
        video.findViewById(R.id.tv_avChat).performClick();
        assertEquals("账户信息读取失败", ShadowToast.getTextOfLatestToast());
        AccountInfoIntentService.start(video);
        runStartedServices();
        video.findViewById(R.id.tv_avChat).performClick();
        // Once the account is loaded, the call is refused because the balance can't cover a minute
        // of the host's fee, and a recharge dialog is shown instead.
        AlertDialog recharge = Screens.shown(video, AlertDialog.class);
        assertEquals("余额不足，无法发起通话", ((TextView) recharge.getView().findViewById(R.id.content)).getText().toString());

        // Video id 999 has no record. The screen still opens, and the backend's not-found detail
        // is toasted.
        watch(999, CustomPlayVideoActivity.MENU_REPORT);
        TestBackend.await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tapsOnAVideoThatFailedToLoadDoNothing() {
        TestBackend.login("fy2");
        // Loads the account up front so that any click refused below is refused because the video
        // is missing, not because the account is.
        AccountInfoIntentService.start(RuntimeEnvironment.getApplication());
        runStartedServices();
        CustomPlayVideoActivity missing = watch(999, CustomPlayVideoActivity.MENU_REPORT);
        TestBackend.await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Clicks the menu, avatar and call views of the failed screen, idling after each so any
        // posted work runs.
        for (int id : new int[]{R.id.more, R.id.avatar_img, R.id.tv_avChat}) {
            missing.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Nothing at all was started by those clicks.
        assertNull(shadowOf(missing).getNextStartedActivity());
    }
}
