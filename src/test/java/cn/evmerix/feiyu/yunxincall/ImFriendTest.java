/*
 * Checks friend requests and removal through YxHelper with two IM accounts, carol and dave, taking
 * turns in one process. A request from dave only raises carol's unread system messages. Her
 * request back makes them friends, a repeat add is refused with a toast, and a confirmed delete
 * ends the friendship on both sides. YxHelper shows its dialogs on a bare FragmentActivity built
 * in setUp, and shownDialog() picks the newest one.
 */
package cn.evmerix.feiyu.yunxincall;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.helper.YxHelper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImFriendTest extends AppTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static void login(String account) {
        NimUIKit.login(new LoginInfo(account, account), null);
    }

    /** The dialog YxHelper put up last. */
    private Fragment shownDialog() {
        // Idles first so a dialog committed through a posted transaction is attached before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Throws if no fragment has been added yet.
        return fragments.get(fragments.size() - 1);
    }

    private void requestFriend(String account) {
        YxHelper.addFriend(account, activity);
        Fragment dialog = shownDialog();
        ((EditText) dialog.getView().findViewById(R.id.edit_view)).setText("你好");
        dialog.getView().findViewById(R.id.tv_yes).performClick();
    }

    @Test
    public void friendRequestWaitsForTheOtherSideAndDeleteEndsTheFriendship() {
        login("carol");
        List<Integer> systemUnread = new ArrayList<>();
        // Each change of carol's unread system-message count is appended while she is the one
        // logged in.
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(systemUnread::add, true);

        login("dave");
        requestFriend("carol");
        // One change means the request reached carol, but they are not friends until she answers.
        assertEquals(1, systemUnread.size());
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend("carol"));

        login("carol");
        // carol requesting dave in return is what completes the friendship.
        requestFriend("dave");
        assertTrue(NIMClient.getService(FriendService.class).isMyFriend("dave"));

        YxHelper.addFriend("dave", activity);
        // Adding someone who is already a friend only toasts; it shows no dialog.
        assertEquals("他/她已经是你的好友了", ShadowToast.getTextOfLatestToast());

        SocialProfileBean dave = new SocialProfileBean();
        dave.userName = "dave";
        // The profile passed to deleteFriend has only its userName set.
        YxHelper.deleteFriend(dave, activity);
        shownDialog().getView().findViewById(R.id.continue_recharge).performClick();
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend("dave"));
        login("dave");
        // The removal holds from dave's side as well.
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend("carol"));
    }
}
