/*
 * Tests the lost-password screen against the test backend: the SMS code request, the local checks
 * on phone, code and the repeated password, and the backend's own code check.
 * AccountBackend.reset() in setUp routes HTTP callbacks to the main thread, and restore() in
 * tearDown puts the HTTP set-up back. Whether a password actually changed is checked through
 * grantsToken for user fy2.
 */
package cn.evmerix.feiyu.ui.mine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cn.evmerix.feiyu.ui.mine.login.AccountBackend.awaitToast;
import static cn.evmerix.feiyu.ui.mine.login.AccountBackend.type;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.view.passwordInputView.PasswordInputView;

/** A forgotten password recovered by SMS code, and the checks it rests on. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest extends AppTest {
    /**
     * A new screen is created for each test in setUp.
     */
    private FindLostPasswordActivity screen;

    @Before
    public void setUp() {
        AccountBackend.reset();
        // The screen is created after the reset, so its requests go through the Retrofit set up
        // there.
        screen = Robolectric.setupActivity(FindLostPasswordActivity.class);
    }

    @After
    public void tearDown() {
        // Without this, the main-thread Retrofit and the cached API instances would carry over to
        // later test classes.
        AccountBackend.restore();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Runs the tap's main-thread work, so checks on the tip or a toast can follow at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setsANewPasswordWithTheSmsCode() {
        type(screen, R.id.edit_phone, "13800000002");
        click(R.id.sms_btn);
        awaitToast("验证码已经成功发送，请查收");
        // The code is read from the test backend for the same mobile that requested it.
        type(screen, R.id.edit_code, TestBackend.smsCode("13800000002"));
        type(screen, R.id.inputView, "fish2024");
        type(screen, R.id.againPasswordInputView, "fish2024");
        click(R.id.btn_find);
        awaitToast("成功找回");
        assertEquals(LoginByPhoneActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The new password now grants a token and the seeded password no longer does, so the
        // change reached the backend.
        assertTrue(AccountBackend.grantsToken("fy2", "fish2024"));
        assertFalse(AccountBackend.grantsToken("fy2", TestBackend.PASSWORD));
    }

    @Test
    public void anUnregisteredPhoneGetsNoCode() {
        type(screen, R.id.edit_phone, "13811112222");
        click(R.id.sms_btn);
        awaitToast("该手机号码还未注册");
        // The button keeps its label, so no countdown started for the refused number.
        assertEquals("获取验证码", ((TextView) screen.findViewById(R.id.sms_btn)).getText().toString());
    }

    @Test
    public void aShortPhoneOrCodeIsToldInTheTipAndKeptInItsField() {
        // Ten digits, one short of a mobile number, so no request is made.
        type(screen, R.id.edit_phone, "1380000000");
        type(screen, R.id.edit_code, "12345");
        click(R.id.btn_find);
        // The refused phone stays in its field for correction.
        assertEquals("1380000000", ((TextView) screen.findViewById(R.id.edit_phone)).getText().toString());
        type(screen, R.id.edit_phone, "13800000002");
        click(R.id.btn_find);
        assertEquals("12345", ((TextView) screen.findViewById(R.id.edit_code)).getText().toString());
        // A 5-digit code is reported in the tip, and the code is kept in its field.
        assertEquals("请输入正确的验证码", ((TextView) screen.findViewById(R.id.tvErrorTip)).getText().toString());
    }

    @Test
    public void aWrongCodeOrUnequalPasswordsAreRefused() {
        type(screen, R.id.edit_phone, "13800000002");
        type(screen, R.id.edit_code, "12345");
        type(screen, R.id.inputView, "fish2024");
        type(screen, R.id.againPasswordInputView, "fish2025");
        click(R.id.btn_find);
        // Here the short code is reported as a toast, before the unequal passwords are looked at.
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edit_code, "123456");
        click(R.id.btn_find);
        // With a 6-digit code, the unequal passwords are reported next.
        assertEquals("请再次输入密码", ((TextView) screen.findViewById(R.id.tvErrorTip)).getText().toString());
        type(screen, R.id.againPasswordInputView, "fish2024");
        click(R.id.btn_find);
        // All local checks pass, and the backend refuses 123456 as not the code it sent.
        awaitToast("验证码错误");
        // The refused reset left fy2's seeded password in place.
        assertTrue(AccountBackend.grantsToken("fy2", TestBackend.PASSWORD));
    }
}
