/*
 * Tests the phone-and-password login screen, the login prompt and the WeChat button against the
 * test backend. setUp resets the backend with main-thread callbacks and clears stored user data,
 * so every test starts logged out. logIn types both fields and taps login through click(), which
 * idles the main looper after each tap. Successful logins are checked on the stored account and on
 * the IM session NimServer reports. Refusals are checked on the toast and on the stored state.
 */
package cn.evmerix.feiyu.ui.mine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.impl.NimServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.ui.LoginDialogActivity;

/** Logging in by phone and password (with the IM log-in) or by WeChat, and the checks they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {
    private LoginByPhoneActivity screen;

    @Before
    public void setUp() {
        AccountBackend.reset();
        // Clears any token or profile left by an earlier test, so isLogin() starts false.
        AccountRepository.clearUseData();
        screen = Robolectric.setupActivity(LoginByPhoneActivity.class);
    }

    @After
    public void tearDown() {
        AccountBackend.restore();
    }

    private void logIn(String phone, String password) {
        ((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.edit_pass)).setText(password);
        click(R.id.btnLogin);
    }

    /** A tap, then the main looper's turn (ButterKnife takes further taps only after it). */
    private void click(int id) {
        screen.findViewById(id).performClick();
        // Idling here also lets logIn tap again within the same test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSeededUserLogsInWithTheReadmePasswordAndIntoTheIm() {
        logIn("13800000001", TestBackend.PASSWORD);
        // The screen finishes itself after a successful login, which marks the end of the flow.
        TestBackend.await(screen::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountRepository.isLogin());
        assertEquals("fy1", AccountRepository.getUserProfiles().userName);
        // The IM session is opened for the same account.
        assertEquals("fy1", NimServer.get().currentAccount());
    }

    @Test
    public void aWrongPasswordOrUnknownPhoneIsRefused() {
        logIn("13800000001", "fish2099");
        // Each refusal is awaited by its toast, so the second login starts only after the first
        // one is answered.
        TestBackend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn("13811112222", "fish2024");
        TestBackend.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Both refusals leave the screen open.
        assertFalse(screen.isFinishing());
        assertFalse(AccountRepository.isLogin());
    }

    @Test
    public void aShortPhoneOrBadPasswordIsCaughtBeforeAnyRequest() {
        // A seven-digit phone is caught on the device and reported in the tip.
        logIn("1380000", "fish2024");
        TextView tip = screen.findViewById(R.id.tvErrorTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("请输入正确的手机号码", tip.getText().toString());
        logIn("13800000001", "12345678");
        // An all-digit password is refused with its own tip.
        assertEquals("密码格式不正确，请重新输入", tip.getText().toString());
        // The refused password is cleared from its field.
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_pass)).getText().toString());
    }

    @Test
    public void weChatRefusedBySignInLeavesTheUserLoggedOut() {
        click(R.id.iv_wexin);
        // The WeChat tap reports that it is unavailable and logs no one in.
        assertEquals("微信登录不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountRepository.isLogin());
    }

    @Test
    public void theLoginPromptOpensTheLoginScreenAndClosesOnLogin() {
        LoginDialogActivity prompt = Robolectric.setupActivity(LoginDialogActivity.class);
        // The prompt's login button opens the phone login screen and closes the prompt.
        prompt.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginByPhoneActivity.class.getName(),
                shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prompt.isFinishing());
        // A second prompt stays open until a login on the phone screen succeeds, which then closes
        // it too.
        LoginDialogActivity again = Robolectric.setupActivity(LoginDialogActivity.class);
        logIn("13800000001", TestBackend.PASSWORD);
        TestBackend.await(again::isFinishing);
    }

    @Test
    public void forgotPasswordAndRegisterOpenTheirScreens() {
        click(R.id.forget_pass);
        assertEquals(FindLostPasswordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The register button is the header's right button, whose id comes from the base module's
        // resources.
        screen.findViewById(cn.evmerix.base.R.id.headRightButton).performClick();
        assertEquals(PhoneRegisterActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
