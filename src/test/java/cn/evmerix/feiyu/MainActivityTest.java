package cn.evmerix.feiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.evmerix.data.data.DataInterface;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.event.LoginEvent;
import cn.evmerix.feiyu.ui.message.child.VideoRecordFragment;
import cn.evmerix.feiyu.ui.mine.login.AccountBackend;
import cn.evmerix.feiyu.ui.mine.login.LoginByPhoneActivity;
import cn.evmerix.feiyu.utils.LogoutUtils;

/** The program opens on MainActivity with its tabs, logged out, logged in and forced out, and the app's updates. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
    @Before
    public void setUp() {
        AccountBackend.reset();
        AccountRepository.clearUseData();
    }

    @After
    public void tearDown() {
        AccountBackend.restore();
    }

    @Test
    public void opensOnTheHomeTabLoggedOutThenLogsInFromTheMineTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A fresh start, logged out, opens on the home tab.
        assertEquals("tab_index", shownTab(main));
        main.findViewById(R.id.main_tab5).performClick();
        assertEquals("tab_mine", shownTab(main));

        // Drops the launches from startup, so the next started activity is the one the login
        // button starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tv_login).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginByPhoneActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is built from that very intent, so it gets whatever extras MainActivity
        // put in.
        LoginByPhoneActivity screen = Robolectric.buildActivity(LoginByPhoneActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.etPhone)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.edit_pass)).setText(TestBackend.PASSWORD);
        screen.findViewById(R.id.btnLogin).performClick();
        // The screen finishing marks a successful login.
        TestBackend.await(screen::isFinishing);

        // Logged in: customer service (fy6) greets the user in a session of its own (looked for after 250 ms).
        TestBackend.await(() -> AccountRepository.getUserCustom() != null);
        // Moves the main looper's clock on by 250 ms, so the delayed lookup for the greeting
        // session runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // recentContacts is queried again on each poll until the customer service session appears.
        TestBackend.await(() -> recentContacts().contains("fy6"));
        main.findViewById(R.id.main_tab4).performClick();
        assertEquals("tab_message", shownTab(main));

        // The next start, logged in: the messages tab counts the unread system notice and unread chats.
        int unreadChats = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        // The badge text is compared as a string; a hidden badge gives null and keeps await
        // polling.
        TestBackend.await(() -> String.valueOf(1 + unreadChats).equals(badge(again, R.id.main_tab4)));
    }

    @Test
    public void theMessagesTabOpensLoggedOutAndShowsTheCallRecordsWhileLoggedIn() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab4).performClick();
        assertEquals("tab_message", shownTab(main));
        Fragment messages = main.getSupportFragmentManager().findFragmentByTag("tab_message");
        // Logged out, the messages tab holds no call records page.
        assertFalse(shows(messages, VideoRecordFragment.class));

        TestBackend.login("fy1");
        // TestBackend.login only stores the token and the profile, so the LoginEvent is posted by
        // hand for the open tab to react to, and settle waits for the requests that follow.
        EventBus.getDefault().post(new LoginEvent());
        TestBackend.settle();
        assertTrue(shows(messages, VideoRecordFragment.class));
        LogoutUtils.logOut(main);
        // Runs the work the logout posted before the page is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shows(messages, VideoRecordFragment.class));
    }

    @Test
    public void aLoginOnAnotherDeviceLogsTheUserOutToTheLoginScreen() {
        TestBackend.login("fy1");
        // Logs fy1 into the IM as well, so that the kick below has a session to end.
        NimUIKit.login(new LoginInfo("fy1", "fy1"), null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Clears the launches from startup, so the next started activity is the one the kick
        // causes.
        shadowOf(main).clearNextStartedActivities();

        TestBackend.loginElsewhere("fy1");
        // The toast marks that the app has handled the kick.
        AccountBackend.awaitToast("你的账号已在别处登录");
        assertFalse(AccountRepository.isLogin());
        // The intent the kick started is delivered to this same MainActivity as a new intent, and
        // the activity then starts the login screen.
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(LoginByPhoneActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOfferedUpdateIsDownloadedAndNoneIsOfferedToTheCurrentVersion() {
        // A version name below the offered one makes MainActivity show the update dialog.
        DataInterface.clientVersionName = "0.9";
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is the text of the offered release from the backend.
        assertEquals("首个版本", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在下载，下载完成后安装即可", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Accepting the offer enqueues exactly one download request and tells the user by toast.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The app keeps running while the update downloads.
        assertFalse(main.isFinishing());

        // The version installed now: nothing is offered.
        DataInterface.clientVersionName = "1.0.0";
        // Forgets the first offer, so the check below sees only dialogs from this start.
        ShadowDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog last = ShadowDialog.getLatestDialog();
        // Any dialog that is not an AlertDialog is allowed; no update offer may appear.
        assertTrue(last == null || !(last instanceof AlertDialog));
    }

    @Test
    public void anUpdateThatCannotBeDownloadedIsReportedAndTheAppGoesOn() {
        DataInterface.clientVersionName = "0.9";
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((ShadowContextImpl) Shadow.extract(main.getBaseContext())).removeSystemService(Context.DOWNLOAD_SERVICE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the download service removed, accepting the offer ends in a data error toast, and
        // the activity stays open.
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    private static String shownTab(MainActivity main) {
        // Runs pending fragment transactions first, so the tab shown reflects the last click.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().startsWith("tab_") && !f.isHidden()) {
                // Fails if two tab fragments are visible at once; null is returned when none is.
                assertEquals(null, shown);
                shown = f.getTag();
            }
        }
        return shown;
    }

    /** Whether a page of the type is shown among the fragment's pages. */
    private static boolean shows(Fragment parent, Class<?> page) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            // A page counts only while it is added and not detached.
            if (page.isInstance(f) && f.isAdded() && !f.isDetached()) return true;
        }
        return false;
    }

    /** The number the badge over a tab shows (null when hidden). */
    private static String badge(MainActivity main, int tab) {
        ViewGroup frame = (ViewGroup) main.findViewById(tab).getParent();
        // The badge is taken to be the second child of the tab view's parent, and its content
        // description carries the number.
        View badge = frame.getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? String.valueOf(badge.getContentDescription()) : null;
    }

    private static List<String> recentContacts() {
        List<String> ids = new ArrayList<>();
        // The list is returned at once and filled when the IM answers, so callers poll it, as in
        // await; each call builds a new list.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                for (RecentContact r : recents) ids.add(r.getContactId());
            }
        });
        return ids;
    }
}
