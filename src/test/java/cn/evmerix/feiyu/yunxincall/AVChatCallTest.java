/*
 * Runs a video call between alice and bob inside one process, logging in as whichever side acts
 * next. setUp stores alice's profile (id 7) as the app's own user and registers the incoming-call
 * observer while bob is logged in. call() opens alice's screen toward bob. Her outgoing call makes
 * bob's screen start, and ringing() builds that screen from the recorded intent. Tests then
 * answer, refuse, hang up or let the clock run, and check both screens, the call record the IM
 * keeps and the missed-call notification.
 */
package cn.evmerix.feiyu.yunxincall;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.yunxincall.avchat.AVChatProfile;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AVChatCallTest extends AppTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app's own profile: id 7 comes back later as the call user's userId.
        SocialProfileBean me = new SocialProfileBean();
        me.id = 7;
        me.userName = "alice";
        AccountRepository.saveUserProfiles(me);
        login("bob");
        AVChatProfile.getInstance().observeIncomingCall(app, true);
    }

    private static void login(String account) {
        // Password and account are the same string. The null callback means no test waits on the
        // login answer.
        NimUIKit.login(new LoginInfo(account, account), null);
    }

    private static void idle() {
        // Runs every main-looper task already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** alice calls bob (host profile 9); returns alice's call screen. */
    private AVChatActivity call() {
        login("alice");
        // needFinish is static, so it is cleared before each call; a value left over from an
        // earlier test would otherwise carry into this one.
        AVChatActivity.needFinish = false;
        // HOST_ID 9 is read back as hostId in the stored call user. FROM_INTERNAL marks a call the
        // app places itself.
        Intent intent = new Intent(app, AVChatActivity.class)
                .putExtra(AVChatActivity.KEY_ACCOUNT, "bob")
                .putExtra(AVChatActivity.KEY_CALL_TYPE, AVChatType.VIDEO.getValue())
                .putExtra(AVChatActivity.KEY_SOURCE, AVChatActivity.FROM_INTERNAL)
                .putExtra(AVChatActivity.HOST_ID, 9);
        AVChatActivity caller = Robolectric.buildActivity(AVChatActivity.class, intent).setup().get();
        // Lets the outgoing call run far enough that bob's incoming screen has been started and
        // recorded.
        idle();
        return caller;
    }

    /** bob's call screen, opened by the incoming call. */
    private AVChatActivity ringing() {
        // The next activity started on the application is bob's screen, opened by the incoming
        // call. It is taken before logging in as bob.
        Intent incoming = shadowOf(app).getNextStartedActivity();
        login("bob");
        // setClass makes the recorded intent point explicitly at AVChatActivity before the screen
        // is built from it.
        return Robolectric.buildActivity(AVChatActivity.class, incoming.setClass(app, AVChatActivity.class)).setup().get();
    }

    private static String tip(AVChatActivity screen) {
        return ((TextView) screen.findViewById(R.id.avchat_state_tip)).getText().toString();
    }

    private static AVChatAttachment lastCallRecord() {
        List<IMMessage> found = new ArrayList<>();
        // Asks for one avchat-type message in the P2P session with bob, anchored at an empty
        // message of time 0.
        NIMClient.getService(MsgService.class).queryMessageListByType(MsgTypeEnum.avchat,
                MessageBuilder.createEmptyMessage("bob", SessionTypeEnum.P2P, 0), 1)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        found.addAll(result);
                    }
                });
        // The list is read right after setCallback, so this relies on the callback having already
        // run. With no call record, get(0) throws IndexOutOfBoundsException.
        return (AVChatAttachment) found.get(0).getAttachment();
    }

    @Test
    public void answeredCallRunsTimedOnBothSidesAndHangingUpEndsBoth() {
        AVChatActivity caller = call();
        AVChatActivity callee = ringing();
        assertEquals("邀请你视频通话", tip(callee));
        // The stored call user joins host 9 from HOST_ID with user 7, the profile saved in setUp.
        assertEquals(9, AccountRepository.getCallUserBean().hostId);
        assertEquals(7, AccountRepository.getCallUserBean().userId);

        callee.findViewById(R.id.avchat_receive).performClick();
        idle();
        assertEquals("视频通话中", tip(caller));
        assertEquals("视频通话中", tip(callee));
        // Both flags show that the call was established, not merely rung.
        assertTrue(caller.avChatUI.isCallEstablish.get());
        assertTrue(AVChatProfile.getInstance().isAVChatting());

        // alice hangs up, so the session switches back to her first.
        login("alice");
        caller.findViewById(R.id.avchat_hang_up).performClick();
        idle();
        List<Fragment> dialogs = caller.getSupportFragmentManager().getFragments();
        // Hanging up shows a dialog fragment, the last one added. Clicking its continue_recharge
        // button is what ends the call on both sides.
        dialogs.get(dialogs.size() - 1).getView().findViewById(R.id.continue_recharge).performClick();
        idle();
        assertTrue(caller.isFinishing());
        assertTrue(callee.isFinishing());
        // An answered and completed call leaves a record in state Success.
        assertEquals(AVChatRecordState.Success, lastCallRecord().getState());
    }

    @Test
    public void refusedCallEndsTheCallerScreen() {
        AVChatActivity caller = call();
        AVChatActivity callee = ringing();

        callee.findViewById(R.id.avchat_refuse).performClick();
        idle();
        assertTrue(callee.isFinishing());
        assertTrue(caller.isFinishing());
        assertEquals("对方拒绝接听", tip(caller));
        // lastCallRecord() reads the logged-in account's session with bob, so alice logs in before
        // the Rejected record is checked.
        login("alice");
        assertEquals(AVChatRecordState.Rejected, lastCallRecord().getState());
    }

    @Test
    public void unansweredCallTimesOutAndTheCalleeSeesAMissedCall() {
        AVChatActivity caller = call();
        AVChatActivity callee = ringing();
        login("alice");

        // 45 seconds pass with no answer; the ringing timeout must fall within that window for
        // both screens to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertTrue(caller.isFinishing());
        assertTrue(callee.isFinishing());
        // The call never became established, so what ended it was the timeout.
        assertFalse(caller.avChatUI.isCallEstablish.get());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only bob's side gets a notification, titled as a missed call; android.title is the key
        // of Notification.EXTRA_TITLE.
        assertEquals("未接来电", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
    }
}
