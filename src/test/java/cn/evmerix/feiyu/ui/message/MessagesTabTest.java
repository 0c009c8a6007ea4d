/*
 * Robolectric tests of HomeMessageFragment's system-notice header and recent-session list. The
 * static helpers here are also used by the other message tests: menu and pick drive the
 * MessageMenuSelectDialog, and contacts reads the logged-in user's contacts of one type from the
 * backend. setUp gives fy1 one P2P session: it logs NimUIKit in as fy3, sends 在吗 to fy1, and
 * switches back to fy1. open() waits for that message to show before returning.
 */
package cn.evmerix.feiyu.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.dialog.EditDialog;
import cn.evmerix.feiyu.dialog.MessageMenuSelectDialog;
import cn.evmerix.feiyu.ui.recall.Screens;

/** The messages tab with the system notices and the chats, and following, befriending and the think tank from a session's menu. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest extends AppTest {
    private FragmentActivity host;

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy1");
        NimUIKit.login(new LoginInfo("fy3", "fy3"), null);
        // Sent as fy3, the message puts a session in fy1's list whose other account is fy3.
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage("fy1", SessionTypeEnum.P2P, "在吗"), false);
        NimUIKit.login(new LoginInfo("fy1", "fy1"), null);
    }

    private View open() {
        // host is set here and read by the tests after open(). The decor view is returned so texts
        // can be searched across the whole window.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeMessageFragment()).commitNow();
        View screen = host.getWindow().getDecorView();
        TestBackend.await(() -> Views.withText(screen, "在吗") != null);
        return screen;
    }

    /** Long-presses the row and picks the entry of the menu it shows. */
    static void menu(FragmentActivity host, View row, String entry) {
        // performLongClick runs the row's long-click handling directly, without the touch sequence
        // that ContactsTabTest builds.
        row.performLongClick();
        pick(host, entry);
    }

    static void pick(FragmentActivity host, String entry) {
        // If the entry is missing from the shown menu, withText returns null and this line throws,
        // failing the test.
        Views.withText(Screens.shown(host, MessageMenuSelectDialog.class).getView(), entry).performClick();
    }

    /** The nicknames in the logged-in user's contacts of the type. */
    static List<String> contacts(String type) {
        List<String> names = new ArrayList<>();
        // Each element of the response's list array adds its nickName, in response order. An empty
        // list gives an empty result, which the THINKTANK check after following relies on.
        for (JsonElement e : Screens.get("face-live-social/social:contacts?type=" + type).getAsJsonObject().getAsJsonArray("list")) {
            names.add(e.getAsJsonObject().get("nickName").getAsString());
        }
        return names;
    }

    @Test
    public void headerShowsUnreadSystemNoticesAndSessionsOpenTheirChat() {
        View screen = open();
        // The notice text is awaited on its own, because open() waits only for the session row.
        TestBackend.await(() -> Views.withText(screen, "祝你玩得开心") != null);
        // Two levels up from the 系统消息 label is the header view, which holds both the click
        // handling and the unread badge.
        View header = (View) Views.withText(screen, "系统消息").getParent().getParent();
        TextView unread = header.findViewById(R.id.unread_number_tip);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());

        ((View) Views.withText(screen, "在吗").getParent()).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("fy3", chat.getStringExtra("account"));

        header.performClick();
        assertEquals(SystemMessageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Opening the notices clears the badge, which becomes GONE rather than INVISIBLE.
        TestBackend.await(() -> unread.getVisibility() == View.GONE);
    }

    @Test
    public void sessionMenuFollowsAddsToThinkTankAsksFriendshipAndDeletes() {
        View screen = open();
        View row = (View) Views.withText(screen, "在吗").getParent();

        // Following first and then finding THINKTANK still empty shows that following does not
        // also add to the think tank.
        menu(host, row, "关注");
        TestBackend.await(() -> contacts("FOLLOW").contains("晴天"));
        assertTrue(contacts("THINKTANK").isEmpty());
        menu(host, row, "加入智库");
        TestBackend.await(() -> contacts("THINKTANK").contains("晴天"));
        // Following an already followed contact again only shows a toast.
        menu(host, row, "关注");
        TestBackend.await(() -> "您已经关注了对方".equals(ShadowToast.getTextOfLatestToast()));

        menu(host, row, "加为好友");
        assertNotNull(Screens.shown(host, EditDialog.class));

        // Deleting the recent contact removes the session row, so 在吗 no longer shows.
        menu(host, row, "删除最近联系人");
        TestBackend.await(() -> Views.withText(screen, "在吗") == null);
    }
}
