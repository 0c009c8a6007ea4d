/*
 * Drives a paid video call end to end under Robolectric, with one NIM client switched between the
 * user's account and host fy3's to act as both phones. callAndAnswer logs the user into the test
 * backend and NIM, sets the fee, optionally opens the call on the backend, places the call, builds
 * the host's ringing screen from the started intent and answers it; the caller and host fields
 * keep the two screens for the test. Money is checked through answer, which turns a repository
 * callback into a blocking result. The backend closing the call is seen through the CallClosed
 * subscriber on the default EventBus.
 */
package cn.evmerix.feiyu.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.evmerix.data.data.bean.accountInfo.AccountBean;
import cn.evmerix.data.data.bean.live.LiveBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.RechargeRepository;
import cn.evmerix.data.data.provider.live.LiveRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.event.RefreshVideoRecordEvent;
import cn.evmerix.feiyu.service.AccountInfoIntentService;
import cn.evmerix.feiyu.service.DownloadGifResourceIntentService;
import cn.evmerix.feiyu.ui.mine.user.CommentAnchorActivity;
import cn.evmerix.feiyu.yunxincall.AVChatActivity;
import cn.evmerix.feiyu.yunxincall.avchat.AVChatProfile;
import cn.evmerix.feiyu.yunxincall.base.CommonAVChatActivity;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;

/**
 * A paid video call from a user to host fy3 (fee 10 a tick), answered on the host's
 * side, with a gift the host sees, ended, and the rating that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidCallTest extends AppTest {
    private Application app;
    private CommonAVChatActivity caller;
    private CommonAVChatActivity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestBackend.reset();
        // NIM and its UI kit are set up before any login. fy3 then logs in, and
        // observeIncomingCall is called with true so an incoming invitation starts the call screen
        // that callAndAnswer takes as the host's ringing phone.
        NIMClient.init(app, null);
        NimUIKit.init(app);
        nim("fy3");
        AVChatProfile.getInstance().observeIncomingCall(app, true);
    }

    private static void nim(String account) {
        // Switches the single NIM client to this account, using the account name as the password.
        // No callback is given, so the login result is not checked.
        NimUIKit.login(new LoginInfo(account, account), null);
    }

    private static void idle() {
        // Runs the messages queued on the main looper, so posted UI work and callbacks take effect
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A repository call's answer (null when it failed). */
    @SuppressWarnings("unchecked")
    private static <T> T answer(Consumer<DataCallBack<T>> request) {
        // out[0] holds the data and out[1] whether any answer came; an array lets the anonymous
        // callback write values the method then reads. An error answer sets only the flag, so the
        // result is null, the same as a success that carries null.
        Object[] out = {null, false};
        request.accept(new DataCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                out[0] = data;
                out[1] = true;
            }

            @Override
            public void onError(ApiErrorBean error) {
                out[1] = true;
            }
        });
        TestBackend.await(() -> (boolean) out[1]);
        return (T) out[0];
    }

    private static double balance() {
        // The cast gives the method reference a target type, so T resolves to AccountBean. Each
        // call reads the base available amount fresh from the backend, so waits on it poll the
        // server.
        return answer((Consumer<DataCallBack<AccountBean>>) new RechargeRepository()::accountInfo).getBaseAvailable();
    }

    /**
     * The user calls fy3 from the chat: with the fee confirmed, the call is opened on the backend and
     * the call screen placed; the host's phone rings and the host answers.
     */
    private void callAndAnswer(String user, int userId, boolean open) {
        TestBackend.login(user);
        nim(user);
        // Sets the fee per tick to 10, so one tick lowers the user's balance by 10.
        AccountRepository.setFreeConfig("10");
        if (open) {
            // Opens the call on the backend for this user and host 3. With open false this step is
            // skipped.
            answer((DataCallBack<LiveBean> cb) -> new LiveRepository().startLive(userId, 3, cb));
        }
        CommonAVChatActivity.launch(app, "fy3", AVChatType.VIDEO.getValue(), AVChatActivity.FROM_INTERNAL, 3);
        // launch only queues an intent on the shadow application. Building the activity from that
        // intent is what shows the caller's screen.
        caller = Robolectric.buildActivity(CommonAVChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();

        // Idling let the invitation reach the incoming-call observer registered in setUp, and the
        // activity it started is the host's ringing screen. It is taken off the queue before
        // switching accounts.
        Intent ringing = shadowOf(app).getNextStartedActivity();
        // The host screen is built while the client is fy3, so it answers as the host.
        nim("fy3");
        host = Robolectric.buildActivity(CommonAVChatActivity.class, ringing).setup().get();
        // Checks that the host sees an incoming video invitation before answering.
        assertEquals("邀请你视频通话", tip(host));
        host.findViewById(R.id.avchat_receive).performClick();
        // Back on the user's phone before the answer arrives there (one NIM client plays both phones).
        nim(user);
        // Delivers the host's answer to the caller's screen.
        idle();
    }

    private static String tip(AVChatActivity screen) {
        return ((TextView) screen.findViewById(R.id.avchat_state_tip)).getText().toString();
    }

    /** Hangs up on the screen and confirms in the dialog that asks. */
    private static void hangUp(AVChatActivity screen) {
        screen.findViewById(R.id.avchat_hang_up).performClick();
        idle();
        List<Fragment> dialogs = screen.getSupportFragmentManager().getFragments();
        // The confirm dialog is the latest fragment added to the screen, and its continue_recharge
        // button is the confirming action here.
        dialogs.get(dialogs.size() - 1).getView().findViewById(R.id.continue_recharge).performClick();
        idle();
    }

    /** Sees the call closed on the backend (the call screen tells the call history so). */
    public static class CallClosed {
        /**
         * volatile, so the polling in awaitClosed sees a write made on whichever thread posts the
         * event.
         */
        volatile boolean seen;

        @Subscribe
        public void onEvent(RefreshVideoRecordEvent event) {
            seen = true;
        }
    }

    /** Waits until the call is closed on the backend, then checks nothing more is charged for it. */
    private static void awaitClosed(CallClosed closed) {
        TestBackend.await(() -> closed.seen);
        // Unregisters at once, so the subscriber doesn't stay on the default bus into later tests.
        EventBus.getDefault().unregister(closed);
        // A further one-tick deduction for user 1 and host 3 must be refused; answer gives null
        // for an error answer.
        assertNull(answer((DataCallBack<LiveBean> cb) -> new LiveRepository().deduct(1, 3, cb)));
    }

    /** Runs what the screens asked the system to start: the account refresh and the gift download. */
    private void runStartedServices() {
        // Drains every queued service intent. Intents for other services are taken off the queue
        // and dropped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            if (name.equals(DownloadGifResourceIntentService.class.getName())) {
                // handleIntent runs the download synchronously on this thread.
                Robolectric.buildIntentService(DownloadGifResourceIntentService.class, i).create().handleIntent();
            } else if (name.equals(AccountInfoIntentService.class.getName())) {
                // Clearing the saved account first means the wait below ends only once the service
                // has stored a fresh one.
                AccountRepository.saveAccountInfo(null);
                Robolectric.buildService(AccountInfoIntentService.class, i).create().startCommand(0, 1);
                TestBackend.await(() -> AccountRepository.getAccountBean() != null);
            }
        }
    }

    @Test
    public void paidCallIsChargedWhileItRunsAndTheUserRatesTheHostAfterward() {
        callAndAnswer("fy1", 1, true);
        assertEquals("视频通话中", tip(caller));
        // The first tick's fee of 10 is taken from fy1's balance, leaving 490.
        TestBackend.await(() -> balance() == 490);

        CallClosed closed = new CallClosed();
        EventBus.getDefault().register(closed);
        hangUp(caller);
        // Hanging up ends both screens and starts the rating screen for the host named fy3.
        assertTrue(caller.isFinishing());
        assertTrue(host.isFinishing());
        Intent rating = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentAnchorActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals("fy3", rating.getStringExtra("userName"));
        awaitClosed(closed);
        // Still 490 after the close, so no tick was charged past the first.
        assertEquals(490, balance(), 0);
        // Logs in as the host to read the host's own account after the call.
        TestBackend.login("fy3");
        assertEquals(310, answer((Consumer<DataCallBack<AccountBean>>) new RechargeRepository()::accountInfo).getCollectiveAvailable(), 0);
    }

    @Test
    public void hostAnswersAndHangsUpAndTheCallEndsOnBothSides() {
        callAndAnswer("fy1", 1, true);
        assertEquals("视频通话中", tip(host));

        CallClosed closed = new CallClosed();
        EventBus.getDefault().register(closed);
        // Switches the NIM client to the host, so the hang-up goes out from fy3.
        nim("fy3");
        hangUp(host);
        assertTrue(host.isFinishing());
        assertTrue(caller.isFinishing());
        awaitClosed(closed);
    }

    @Test
    public void giftChosenInTheCallIsPaidFromTheBalanceAndShownOnTheHostsScreen() {
        callAndAnswer("fy1", 1, true);
        TestBackend.await(() -> balance() == 490);
        // Runs the services queued so far (gift download, account refresh), and again after the
        // dialog opens for any it queues.
        runStartedServices();
        caller.findViewById(R.id.avchat_small_gift).performClick();
        idle();
        runStartedServices();
        // The gift dialog's tag (the gift pictures loaded into it add the image loader's fragment after it).
        View gifts = caller.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        RecyclerView list = gifts.findViewById(R.id.giftList);
        // The list is measured and laid out by hand so it creates its row views; without layout,
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("玫瑰", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        gifts.findViewById(R.id.send).performClick();
        assertEquals("您未选择礼物", ShadowToast.getTextOfLatestToast());

        list.getChildAt(0).performClick();
        gifts.findViewById(R.id.send).performClick();
        TestBackend.await(() -> "玫瑰已经送出".equals(ShadowToast.getTextOfLatestToast()));
        // 490 less the rose's 10.
        assertEquals(480, balance(), 0);
        // The gift reaches the host's screen, where the animation view is now visible.
        assertEquals(View.VISIBLE, host.findViewById(R.id.gift_animation_view).getVisibility());
    }

    @Test
    public void theGiftsOpenBeforeTheAccountHasLoaded() {
        callAndAnswer("fy1", 1, true);
        // Clears the saved account, so the dialog opens with no account data.
        AccountRepository.saveAccountInfo(null);
        caller.findViewById(R.id.avchat_small_gift).performClick();
        idle();
        View gifts = caller.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        assertEquals(View.VISIBLE, gifts.findViewById(R.id.giftList).getVisibility());
    }

    @Test
    public void callWithoutBalanceForTheNextTickIsEnded() {
        // With open false, the call is placed without startLive on the backend.
        callAndAnswer("fy2", 2, false);
        // The caller's screen closes by itself with a low-balance toast, and the host's screen
        // follows.
        TestBackend.await(caller::isFinishing);
        assertEquals("余额不足，聊天已结束", ShadowToast.getTextOfLatestToast());
        TestBackend.await(host::isFinishing);
        // No charge can be made for fy2's call afterwards.
        assertNull(answer((DataCallBack<LiveBean> cb) -> new LiveRepository().deduct(2, 3, cb)));
    }
}
