/*
 * Checks the login gate and logout. CommonHelper.isLogin both answers whether the user is logged
 * in and, when logged out, starts the login screen. LogoutUtils.logOut clears the stored token,
 * posts a LogoutEvent that this test records through its subscriber, and starts MainActivity
 * flagged with log_out.
 */
package cn.evmerix.feiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.event.LogoutEvent;
import cn.evmerix.feiyu.helper.CommonHelper;
import cn.evmerix.feiyu.utils.LogoutUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginCheckAndLogoutTest extends AppTest {
    /**
     * Set by onLogout while the test is registered on the bus; null means no LogoutEvent arrived.
     */
    private LogoutEvent received;

    @Subscribe
    public void onLogout(LogoutEvent event) {
        received = event;
    }

    @Test
    public void loggedOutUserIsSentToTheLoginScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertFalse(CommonHelper.isLogin(activity));
        // getNextStartedActivity consumes the launch, so the later null check sees only launches
        // made after it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.evmerix.feiyu.ui.mine.login.LoginByPhoneActivity", next.getComponent().getClassName());

        AccountRepository.saveToken("token-1");
        assertTrue(CommonHelper.isLogin(activity));
        // Logged in, isLogin starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheTokenTellsTheScreensAndReturnsHomeToLogIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AccountRepository.saveToken("token-1");
        // Registered only around logOut and removed in finally, so a logout that throws leaves no
        // subscriber behind.
        EventBus.getDefault().register(this);
        try {
            LogoutUtils.logOut(activity);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(AccountRepository.isLogin());
        assertTrue(received != null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.evmerix.feiyu.MainActivity", home.getComponent().getClassName());
        // The log_out extra marks this start of the home screen as coming from a logout.
        assertTrue(home.getBooleanExtra("log_out", false));
    }
}
