/*
 * Robolectric tests of the follow and think-tank lists inside HomeMessageFragment, run the way a
 * user would run them. Each test first gives the logged-in user fy1 some contacts through
 * SocialProfilesRepository. It then opens the messages tab on a bare FragmentActivity, switches to
 * one list and acts on rows found by their shown nickname. Row actions use the long-press menu
 * helper and the contacts reader from MessagesTabTest, so backend state is checked from the
 * contacts endpoint as well as from the screen.
 */
package cn.evmerix.feiyu.ui.message;

import static cn.evmerix.feiyu.ui.message.MessagesTabTest.contacts;
import static cn.evmerix.feiyu.ui.message.MessagesTabTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.dialog.EditDialog;
import cn.evmerix.feiyu.dialog.MessageMenuSelectDialog;
import cn.evmerix.feiyu.ui.recall.Screens;

/** Chatting, following, befriending and the think tank from the follow and think-tank lists of the messages tab, and searching them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest extends AppTest {
    /**
     * Set by list(). Tests read its started activities and shown dialogs, so it is null until
     * list() has run.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Every test starts from TestBackend.reset, so contacts added by one test are not seen by
        // the next. fy1 is logged in to the app backend and, separately, to NimUIKit, because the
        // friend steps go through NIMClient's FriendService.
        TestBackend.reset();
        TestBackend.login("fy1");
        NimUIKit.login(new LoginInfo("fy1", "fy1"), null);
    }

    /** fy1 puts the profile into the contacts, as the app's menus do. */
    private static void add(int id, boolean thinkTank) {
        // A one-element array lets the callback lambda set the flag, since a captured local must
        // be effectively final. The flag is the condition handed to TestBackend.await, so the next
        // step does not run before the repository has called back.
        boolean[] done = {false};
        DataCallBack<EmptyBean> added = data -> done[0] = true;
        if (thinkTank) {
            new SocialProfilesRepository().addContactThinkTank(id, added);
        } else {
            new SocialProfilesRepository().addContactFollow(id, added);
        }
        TestBackend.await(() -> done[0]);
    }

    /** The messages tab turned to the list of the tab, once it shows the name. */
    private View list(int tab, int type, String name) {
        // A fresh host is built on each call. commitNow makes HomeMessageFragment's views exist
        // before the tab view is looked up and clicked.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeMessageFragment home = new HomeMessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        host.findViewById(tab).performClick();
        View[] page = {null};
        TestBackend.await(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // More than one ContactsTabFragment child can exist. The wanted one is picked by
                // its "type" argument and only once it has a view.
                if (f instanceof ContactsTabFragment && f.getArguments().getInt("type") == type && f.getView() != null) {
                    page[0] = f.getView();
                }
            }
            // The wait lasts until the name shows, not just the page, so no step acts on a list
            // whose rows have not loaded. For example, list(..., FOLLOW, "晴天") returns once a
            // visible TextView with exactly that text is under the page.
            return page[0] != null && Views.withText(page[0], name) != null;
        });
        return page[0];
    }

    private static View row(View list, String name) {
        // The row is the parent of the matching label, so clicks land on the row view. If the name
        // is absent, withText returns null and this line throws.
        return (View) Views.withText(list, name).getParent();
    }

    @Test
    public void followListOpensChatsAddsToThinkTankAsksFriendshipAndUnfollows() {
        add(3, false);
        add(4, false);
        View list = list(R.id.tv_tab_follow, ContactsTabFragment.Companion.getFOLLOW(), "晴天");
        row(list, "月亮").performClick();
        // A plain click on the 月亮 row starts the chat with fy4 in the "account" extra, which ties
        // profile 4 to that row.
        assertEquals("fy4", shadowOf(host).getNextStartedActivity().getStringExtra("account"));

        menu(host, row(list, "晴天"), "加入智库");
        // Adding to the think tank is checked in the THINKTANK contacts, because the follow row
        // stays on screen.
        TestBackend.await(() -> contacts("THINKTANK").contains("晴天"));

        menu(host, row(list, "月亮"), "加为好友");
        EditDialog ask = Screens.shown(host, EditDialog.class);
        ((EditText) ask.getView().findViewById(R.id.edit_view)).setText("你好");
        ask.getView().findViewById(R.id.tv_yes).performClick();
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
        // To check that the request took effect, NimUIKit is switched to fy4 and fy1 is added from
        // fy4's side. isMyFriend is then asked as fy4.
        NimUIKit.login(new LoginInfo("fy4", "fy4"), null);
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData("fy1", VerifyType.VERIFY_REQUEST, ""));
        assertTrue(NIMClient.getService(FriendService.class).isMyFriend("fy1"));

        menu(host, row(list, "晴天"), "取消关注");
        // Unfollowing removes the row from the open list and leaves only 月亮 in the FOLLOW
        // contacts.
        TestBackend.await(() -> Views.withText(list, "晴天") == null);
        assertEquals(Collections.singletonList("月亮"), contacts("FOLLOW"));
    }

    @Test
    public void aLongPressOnAContactOffersTheMenuAndOpensNoChat() {
        add(3, false);
        View row = row(list(R.id.tv_tab_follow, ContactsTabFragment.Companion.getFOLLOW(), "晴天"), "晴天");
        // A real long press is built from DOWN, one second of main-looper time, then UP with the
        // same downTime. This proves the touch both opens the menu and starts no chat, which
        // performLongClick alone would not show.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        assertNotNull(Screens.shown(host, MessageMenuSelectDialog.class));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void thinkTankListTellsWhoIsFollowedAndRemoves() {
        // Profile 5 is in both lists, so the think-tank menu's 关注 hits the already-followed case.
        add(5, true);
        add(5, false);
        View list = list(R.id.tv_tab_think_tank, ContactsTabFragment.Companion.getTHINK_TANK(), "李老师");

        menu(host, row(list, "李老师"), "关注");
        TestBackend.await(() -> "您已经关注了对方".equals(ShadowToast.getTextOfLatestToast()));

        menu(host, row(list, "李老师"), "移出智库");
        // After removal the think-tank list shows its empty text. The FOLLOW contacts still hold
        // the profile, so leaving the think tank does not unfollow.
        TestBackend.await(() -> Views.withText(list, "暂无内容") != null);
        assertNull(Views.withText(list, "李老师"));
        assertEquals(Collections.singletonList("李老师"), contacts("FOLLOW"));
    }

    @Test
    public void searchFindsFollowedByNickname() {
        add(3, false);
        add(4, false);
        // The search row starts SearchContactsActivity. The test builds that activity from the
        // intent the host started, so any extras reach it.
        list(R.id.tv_tab_follow, ContactsTabFragment.Companion.getFOLLOW(), "晴天").findViewById(R.id.rl_search).performClick();
        SearchContactsActivity search = Robolectric.buildActivity(SearchContactsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        EditText key = search.findViewById(R.id.ed_search);
        key.setText("月");
        // The search runs on the IME search action. The key 月 matches 月亮 but not 晴天.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View found = search.getWindow().getDecorView();
        TestBackend.await(() -> Views.withText(found, "月亮") != null);
        assertNull(Views.withText(found, "晴天"));
    }
}
