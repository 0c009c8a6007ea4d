/*
 * Robolectric tests of MineFragment hosted alone in a FragmentActivity. setUp only calls
 * TestBackend.reset, so each test decides whether to log fy1 in before show() builds the tab; the
 * logged-out tab differs. The switch tests check the local AccountRepository state and, for
 * do-not-disturb, also the profile that SocialProfilesRepository reads back. The share tests
 * either register a WeChat share activity in the shadow package manager or leave it out.
 */
package cn.evmerix.feiyu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

/** The "mine" tab: do-not-disturb and mute switches, and sharing the app. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends AppTest {
    /**
     * host and tab are both set by show() and read by the tests.
     */
    private FragmentActivity host;
    private View tab;

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    private void show() {
        host = Robolectric.setupActivity(FragmentActivity.class);
        MineFragment fragment = new MineFragment();
        // commitNow creates the fragment's view at once, so tab is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        tab = fragment.getView();
    }

    private static SocialProfileBean backendProfile(String userName) {
        List<SocialProfileBean> read = new ArrayList<>();
        // getSelfInfo hands the profile to the callback, which adds it to the list. The wait lasts
        // until the list is filled, and the first item is returned.
        new SocialProfilesRepository().getSelfInfo(userName, read::add);
        TestBackend.await(() -> !read.isEmpty());
        return read.get(0);
    }

    @Test
    public void doNotDisturbIsSavedAndMutesAreKept() {
        TestBackend.login("fy1");
        show();
        assertEquals("小鱼", ((TextView) tab.findViewById(R.id.tvUserName)).getText().toString());
        Switch disturb = tab.findViewById(R.id.tbSettingBtn);
        assertFalse(disturb.isChecked());
        disturb.setChecked(true);
        // The local flag is awaited first. The backend profile is then read on its own to show the
        // change was saved there too.
        TestBackend.await(() -> AccountRepository.getUserProfiles().isDisturbStatus());
        assertTrue(backendProfile("fy1").isDisturbStatus());

        ((Switch) tab.findViewById(R.id.st_message_silence)).setChecked(true);
        ((Switch) tab.findViewById(R.id.st_video_silence)).setChecked(true);
        // The mute flags are asserted with no wait, so they must be stored by the time setChecked
        // returns.
        assertTrue(AccountRepository.getMessageMute());
        assertTrue(AccountRepository.getVideoMute());
    }

    @Test
    public void loggedOutTheTabOffersLoginAndItsRowsAskForIt() {
        show();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.trouble_mode).getVisibility());
        tab.findViewById(R.id.ll_balance).performClick();
        // Idling the main looper runs posted work, so the login activity has been started before
        // the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("cn.evmerix.feiyu.ui.mine.login.LoginByPhoneActivity", next.getComponent().getClassName());
    }

    @Test
    public void theAppIsSharedToWeChat() {
        TestBackend.login("fy1");
        show();
        // Sharing finds the app only if an activity with this component answers ACTION_SEND for
        // text/plain in the DEFAULT category, so both the activity and its filter are registered.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(weChat, send);
        tab.findViewById(R.id.op_share).performClick();
        Intent shared = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("美女一对一私密视频，等你来撩！", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the shared text is checked, so wording before the link can change.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://a.app.qq.com/o/simple.jsp?pkgname=cn.evmerix.feiyu"));
    }

    @Test
    public void withoutWeChatSharingReportsIt() {
        TestBackend.login("fy1");
        show();
        tab.findViewById(R.id.op_share).performClick();
        // With no such activity registered, the tab shows a toast instead of starting a share.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
