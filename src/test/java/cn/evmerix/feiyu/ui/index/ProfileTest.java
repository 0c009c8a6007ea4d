/*
 * Tests the host profile screen AnchorInfoDetailActivity, plus one case of UserDetailActivity,
 * against the test backend and the NIM SDK. It covers the header and info page, the posts page,
 * following, blocking, friend requests, the think tank, reporting, and the guards on one's own or
 * an unloaded profile. setUp resets the backend and logs fy1 in to both the backend and NimUIKit,
 * so each test sees the host as fy1 does. Screens open through start and the intent it started, as
 * the app's lists open them. Results are checked on screen and through DiscoverHttp, which reads
 * the profile as fy1 sees it.
 */
package cn.evmerix.feiyu.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;

import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.event.LoginEvent;
import cn.evmerix.feiyu.ui.index.child.TabCommunityFragment;
import cn.evmerix.feiyu.ui.mine.setting.AdverseActivity;

/** On a host's profile: view it, follow, block, befriend, think tank, report. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy1");
        // The friend test checks friendship through NIMClient, which needs its own login besides
        // TestBackend.login.
        NimUIKit.login(new LoginInfo("fy1", "fy1"), null);
    }

    @Test
    public void aHostsProfileShowsItsHeaderAndInfo() {
        // The header fields are shown as the screen formats them, e.g. "ID：3" for id 3 and "23岁"
        // for the age.
        AnchorInfoDetailActivity screen = openHost("fy3");
        assertEquals("晴天", text(screen, R.id.tv_name));
        assertEquals("ID：3", text(screen, R.id.tv_id));
        assertEquals("23岁", text(screen, R.id.tv_age));
        assertEquals("10钻石/10分钟", text(screen, R.id.tv_cost));
        assertEquals("在线", text(screen, R.id.tv_chatStatus));

        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 of the pager is the info page. tv_height exists only once that page is created,
        // so the test waits for the view itself.
        TestBackend.await(() -> screen.findViewById(R.id.tv_height) != null);
        assertEquals("身高：165cm", text(screen, R.id.tv_height));
        assertEquals("职业：设计师", text(screen, R.id.tv_vocation));
    }

    @Test
    public void aHostsProfileOpensWithAPostWithoutAPicture() {
        // fy4's only post has no picture, and the list must still show its summary.
        AnchorInfoDetailActivity screen = openHost("fy4");
        RecyclerView posts = communityPage(screen).findViewById(R.id.recyclerView);
        TestBackend.await(() -> Shown.rows(posts, R.id.tv_summary).size() == 1);
        assertEquals(Collections.singletonList("晚安"), Shown.rows(posts, R.id.tv_summary));
    }

    @Test
    public void aBlockedUsersProfileOpensBehindTheBlackListNotice() {
        List<Object> answers = new ArrayList<>();
        // Puts user 3 (fy3) on fy1's blacklist through the repository before the profile opens.
        // The callback only records that an answer came.
        new SocialProfilesRepository().addBlacklist(3, answers::add);
        TestBackend.await(() -> answers.size() == 1);

        AnchorInfoDetailActivity screen = openHost("fy3");
        assertEquals(View.VISIBLE, communityPage(screen).findViewById(R.id.tv_black_list).getVisibility());
        // Opening a blocked profile must show no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followThenUnfollow() {
        AnchorInfoDetailActivity screen = openHost("fy3");
        assertEquals("关注", text(screen, R.id.tv_follow));

        // One button both follows and unfollows. Its text, the toast and the backend mark all
        // change together.
        screen.findViewById(R.id.tv_follow).performClick();
        TestBackend.await(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", text(screen, R.id.tv_follow));
        // isFollow is a JSON object while following and JSON null after unfollowing.
        assertTrue(hostAsSeenByMe("fy3").get("isFollow").isJsonObject());
        assertEquals(1, hostAsSeenByMe("fy3").get("followerCount").getAsInt());

        screen.findViewById(R.id.tv_follow).performClick();
        TestBackend.await(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", text(screen, R.id.tv_follow));
        assertTrue(hostAsSeenByMe("fy3").get("isFollow").isJsonNull());
    }

    @Test
    public void blockDisablesChatAndUnblockEnablesIt() {
        AnchorInfoDetailActivity screen = openHost("fy3");
        assertEquals("拉黑", menuTitle(screen, R.id.blacklist));

        // The blacklist item asks for confirmation first, and continue_recharge is the dialog's
        // confirm button.
        shadowOf(screen).clickMenuItem(R.id.blacklist);
        dialog(screen).getView().findViewById(R.id.continue_recharge).performClick();
        // Once the block is done, tv_chat turns disabled and the same item offers "取消拉黑".
        TestBackend.await(() -> !screen.findViewById(R.id.tv_chat).isEnabled());
        assertEquals("取消拉黑", menuTitle(screen, R.id.blacklist));
        assertTrue(hostAsSeenByMe("fy3").get("isBlock").isJsonObject());

        shadowOf(screen).clickMenuItem(R.id.blacklist);
        dialog(screen).getView().findViewById(R.id.continue_recharge).performClick();
        TestBackend.await(() -> screen.findViewById(R.id.tv_chat).isEnabled());
        assertEquals("拉黑", menuTitle(screen, R.id.blacklist));
        assertTrue(hostAsSeenByMe("fy3").get("isBlock").isJsonNull());
    }

    @Test
    public void afterAReloadOnLogInBlockingStillShowsTheBlackListNotice() {
        AnchorInfoDetailActivity screen = openHost("fy3");
        // The LoginEvent goes to the open profile. The block made after the reload must still show
        // the notice on the posts page.
        EventBus.getDefault().post(new LoginEvent());
        // Lets the reload's requests finish before the block is made.
        TestBackend.settle();

        shadowOf(screen).clickMenuItem(R.id.blacklist);
        dialog(screen).getView().findViewById(R.id.continue_recharge).performClick();
        TestBackend.await(() -> !screen.findViewById(R.id.tv_chat).isEnabled());
        assertEquals(View.VISIBLE, communityPage(screen).findViewById(R.id.tv_black_list).getVisibility());
    }

    @Test
    public void aCallOrFollowTapBeforeBothProfilesHaveLoadedDoesNothing() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // "nobody" has no profile on the backend, so this screen never has both profiles.
        AnchorInfoDetailActivity.start(from, "nobody");
        AnchorInfoDetailActivity missing = Robolectric.buildActivity(AnchorInfoDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        TestBackend.settle();
        // A call tap must add no fragment, such as a dialog. idle runs any posted transaction
        // before the check.
        missing.findViewById(R.id.tv_avChat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(missing.getSupportFragmentManager().getFragments().isEmpty());

        // Clearing the login makes fy3's profile load logged out. Logging in afterwards leaves the
        // screen without fy1's profile, so a follow tap keeps "关注".
        AccountRepository.clearUseData();
        AnchorInfoDetailActivity seenLoggedOut = openHost("fy3");
        TestBackend.login("fy1");
        seenLoggedOut.findViewById(R.id.tv_follow).performClick();
        assertEquals("关注", text(seenLoggedOut, R.id.tv_follow));
    }

    @Test
    public void aUsersPageClosedBeforeItsProfileArrivesSaysNothing() {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserDetailActivity.start(from, "fy2");
        // create then destroy closes the page before the profile answer arrives. That late answer
        // must not toast.
        Robolectric.buildActivity(UserDetailActivity.class, shadowOf(from).getNextStartedActivity()).create().destroy();
        TestBackend.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFriendRequestThenRemovingTheFriend() {
        AnchorInfoDetailActivity screen = openHost("fy3");
        // The addFriend item reads "加为好友" until a request is sent, and "取消好友" after.
        assertEquals("加为好友", menuTitle(screen, R.id.addFriend));

        shadowOf(screen).clickMenuItem(R.id.addFriend);
        ((EditText) dialog(screen).getView().findViewById(R.id.edit_view)).setText("你好");
        // tv_yes sends the request with the greeting from edit_view. The title changes at once,
        // without waiting on the backend.
        dialog(screen).getView().findViewById(R.id.tv_yes).performClick();
        assertEquals("已发送好友申请", ShadowToast.getTextOfLatestToast());
        assertEquals("取消好友", menuTitle(screen, R.id.addFriend));

        // Switching the NIM login to fy3 and sending a request back to fy1 makes them friends.
        // Then the session returns to fy1.
        NimUIKit.login(new LoginInfo("fy3", "fy3"), null);
        NIMClient.getService(FriendService.class).addFriend(
                new com.netease.nimlib.sdk.friend.model.AddFriendData("fy1",
                        com.netease.nimlib.sdk.friend.constant.VerifyType.VERIFY_REQUEST, "好"));
        NimUIKit.login(new LoginInfo("fy1", "fy1"), null);
        assertTrue(NIMClient.getService(FriendService.class).isMyFriend("fy3"));

        // The same item now removes the friend, and the check right after shows this takes effect
        // at once.
        shadowOf(screen).clickMenuItem(R.id.addFriend);
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend("fy3"));
        assertEquals("加为好友", menuTitle(screen, R.id.addFriend));
    }

    @Test
    public void aHostJoinsMyThinkTank() {
        // fy5 is the host shown as "李老师", and it starts outside fy1's think tank.
        AnchorInfoDetailActivity screen = openHost("fy5");
        assertEquals("加入智囊团", menuTitle(screen, R.id.addThinkTank));

        shadowOf(screen).clickMenuItem(R.id.addThinkTank);
        TestBackend.await(() -> "已添加".equals(ShadowToast.getTextOfLatestToast()));
        // Afterwards fy1's THINKTANK contacts hold exactly this one host.
        JsonArray contacts = DiscoverHttp.list("face-live-social/social:contacts?type=THINKTANK");
        assertEquals(1, contacts.size());
        assertEquals("李老师", contacts.get(0).getAsJsonObject().get("nickName").getAsString());
    }

    @Test
    public void reportFromTheMenuOpensTheReportOfThisHost() {
        AnchorInfoDetailActivity screen = openHost("fy3");
        shadowOf(screen).clickMenuItem(R.id.report);
        // Report starts AdverseActivity with the host's numeric id, 3, as targetId, not its user
        // name.
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(AdverseActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(3, report.getIntExtra("targetId", 0));
    }

    @Test
    public void myOwnProfileHasNoMenuAndCannotBeFollowed() {
        // Viewing one's own profile hides the menu, and the follow and chat taps each only toast.
        TestBackend.login("fy3");
        AnchorInfoDetailActivity screen = openHost("fy3");
        assertFalse(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.blacklist).isVisible());
        screen.findViewById(R.id.tv_follow).performClick();
        assertEquals("不可以关注自己", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_chat).performClick();
        assertEquals("不可以和自己聊天", ShadowToast.getTextOfLatestToast());
    }

    /** Opens a host's profile as the lists do, and waits until it has loaded. */
    static AnchorInfoDetailActivity openHost(String userName) {
        // A throwaway FragmentActivity calls start, so the profile gets exactly the extras start
        // puts in.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnchorInfoDetailActivity.start(from, userName);
        Intent intent = shadowOf(from).getNextStartedActivity();
        AnchorInfoDetailActivity screen = Robolectric.buildActivity(AnchorInfoDetailActivity.class, intent).setup().get();
        // A non-empty name means the header has loaded. Every test using openHost relies on this
        // before asserting.
        TestBackend.await(() -> text(screen, R.id.tv_name).length() > 0);
        return screen;
    }

    /** The view of the profile's first page, the host's posts, once the pager has laid it out. */
    private static View communityPage(FragmentActivity screen) {
        // Settles so the pager has created its first page before the fragments are searched.
        Shown.settle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabCommunityFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no community page");
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String menuTitle(Activity screen, int id) {
        // Gives the main looper 100 ms of time, so that pending menu title updates are applied
        // before reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(id).getTitle().toString();
    }

    private static Fragment dialog(FragmentActivity screen) {
        // Runs pending work so the dialog's fragment is added, then takes the last fragment in the
        // list, the one just shown.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** A profile as the logged-in user sees it, with its follow and block marks. */
    private static JsonObject hostAsSeenByMe(String userName) {
        // The request runs with the current login, so the response carries that user's isFollow
        // and isBlock marks for the host.
        return DiscoverHttp.get("face-live-social/social:profiles/other/" + userName + "/info");
    }
}
