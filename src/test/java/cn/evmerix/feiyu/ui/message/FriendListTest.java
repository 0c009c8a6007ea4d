/*
 * Robolectric test of the friend tab of HomeMessageFragment: it opens a friend's chat, finds the
 * friend through search and deletes the friend. setUp makes fy3 and fy1 friends through
 * FriendService, switching NimUIKit's login to decide which side each call acts for.
 */
package cn.evmerix.feiyu.ui.message;

import static cn.evmerix.feiyu.ui.message.MessagesTabTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

/** The friend list of the messages tab: chat with a friend, find one, delete one. */
@RunWith(RobolectricTestRunner.class)
public class FriendListTest extends AppTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy1");
        // Logged in as fy3, addFriend with DIRECT_ADD makes fy1 a friend of fy3. The switch back
        // to fy1 must come last, because the test acts as fy1.
        NimUIKit.login(new LoginInfo("fy3", "fy3"), null);
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData("fy1", VerifyType.DIRECT_ADD, ""));
        NimUIKit.login(new LoginInfo("fy1", "fy1"), null);
    }

    @Test
    public void friendsOpenTheirChatAreFoundAndDeleted() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeMessageFragment home = new HomeMessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        host.findViewById(R.id.tv_tab_friend).performClick();
        FriendFragment[] page = {null};
        TestBackend.await(() -> {
            // The FriendFragment is taken from the home fragment's children only once it has a
            // view. The wait ends when fy3's name shows.
            home.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof FriendFragment && f.getView() != null)
                    .forEach(f -> page[0] = (FriendFragment) f);
            return page[0] != null && Views.withText(page[0].getView(), "fy3") != null;
        });
        // The friend rows sit in the ListView that is the view of the child fragment tagged
        // contactsFragment, so the test uses ListView item callbacks rather than view clicks.
        ListView list = (ListView) page[0].getChildFragmentManager().findFragmentByTag("contactsFragment").getView();

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("fy3", shadowOf(host).getNextStartedActivity().getStringExtra("account"));

        page[0].getView().findViewById(R.id.rl_search).performClick();
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.ed_search)).setText("fy");
        ListView found = search.findViewById(R.id.lv_result);
        // populateItems lays out the result rows so getChildAt(0) is not null. The one result is
        // fy3, and clicking it opens a P2PMessageActivity.
        shadowOf(found).populateItems();
        assertEquals(1, found.getCount());
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertEquals(P2PMessageActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // The long-click listener is called directly to open the menu, and 删除好友 is then picked.
        // The 暂无好友 text and isMyFriend returning false confirm the removal on screen and in
        // FriendService.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        pick(host, "删除好友");
        TestBackend.await(() -> Views.withText(page[0].getView(), "暂无好友") != null);
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend("fy3"));
    }
}
