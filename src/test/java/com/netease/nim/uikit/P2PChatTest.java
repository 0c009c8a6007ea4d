/*
 * Drives the IM kit's one-to-one chat screen between alice and bob, both logged in by turns in one
 * process. bob registers a receive observer first. alice then opens the chat from the intent that
 * NimUIKit.startP2PSession records, and the test finds controls by type and text in the view tree
 * and clicks them. One test shoots a video through the capture screen and feeds its result back to
 * the chat. The other sends text and follows bob's unread count and recent contacts until he opens
 * the chat.
 */
package com.netease.nim.uikit;

import android.app.Application;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.CaptureVideoActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import cn.evmerix.feiyu.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class P2PChatTest extends AppTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static void login(String account) {
        NimUIKit.login(new LoginInfo(account, account), null);
    }

    private P2PMessageActivity openChat(String account) {
        NimUIKit.startP2PSession(app, account);
        // Under Robolectric, startP2PSession only records its intent; the chat screen is built
        // from that intent with setup().
        return Robolectric.buildActivity(P2PMessageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Depth-first search for the first view of the given type whose text equals text, or the first
     * of that type when text is null. A text check casts to Button, so text is only given for
     * Button types here.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        // The instanceof check stops the descent at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        // Returns null when nothing matches, so a caller's click then throws NullPointerException.
        return null;
    }

    private static List<RecentContact> recents() {
        List<RecentContact> out = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                out.addAll(result);
            }
        });
        // Returned right after setCallback, so this relies on the callback having already run;
        // otherwise the list would be empty.
        return out;
    }

    @Test
    public void videoShotFromTheChatActionReachesTheReceiver() {
        login("bob");
        List<IMMessage> received = new ArrayList<>();
        // Registered while bob is logged in; every received batch is appended to received.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);
        login("alice");
        P2PMessageActivity chat = openChat("bob");

        // The button labelled 拍摄 puts up a dialog listing video sources.
        find(chat.getWindow().getDecorView(), Button.class, "拍摄").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of that list starts CaptureVideoActivity for a result.
        shadowOf(sources.getListView()).performItemClick(0);
        ShadowActivity.IntentForResult capture = shadowOf(chat).getNextStartedActivityForResult();
        CaptureVideoActivity camera = Robolectric.buildActivity(CaptureVideoActivity.class, capture.intent).setup().get();
        find(camera.getWindow().getDecorView(), Button.class, "完成").performClick();
        // Robolectric doesn't pass results between activities, so the camera's result code and
        // intent are handed to the chat by hand.
        shadowOf(chat).receiveResult(capture.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // Exactly one message reached bob, and it is a video.
        assertEquals(1, received.size());
        assertEquals(MsgTypeEnum.video, received.get(0).getMsgType());
    }

    @Test
    public void textTypedInChatReachesReceiverAsUnreadUntilHeOpensIt() {
        login("bob");
        List<IMMessage> received = new ArrayList<>();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);

        login("alice");
        View chat = openChat("bob").getWindow().getDecorView();
        find(chat, EditText.class, null).setText("你好");
        find(chat, Button.class, "发送").performClick();

        assertEquals(1, received.size());
        assertEquals("alice", received.get(0).getFromAccount());
        assertEquals("你好", received.get(0).getContent());

        login("bob");
        // Before bob opens the chat, the message counts as one unread, and alice heads his recent
        // contacts with the text as its content.
        assertEquals(1, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        assertEquals("alice", recents().get(0).getContactId());
        assertEquals("你好", recents().get(0).getContent());

        openChat("alice");
        // Opening the chat marks the session read, bringing the unread total back to 0.
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
    }
}
