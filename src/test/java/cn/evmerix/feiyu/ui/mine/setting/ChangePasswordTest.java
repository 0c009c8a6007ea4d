/*
 * Checks changing the password from account security. setUp gives "fy1" the password "fish2024" in
 * the backend and in the locally saved account. It then opens AccountBindActivity, waits for the
 * phone row to load and follows the reset-password row into ResetPassWordActivity. A successful
 * change logs the user out and lets only the new password obtain a token. Every refused entry
 * leaves the login and the old password in force.
 */
package cn.evmerix.feiyu.ui.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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
import cn.evmerix.feiyu.ui.mine.login.AccountBackend;
import cn.evmerix.view.combinedView.optionView.OptionViewImpl;

/** Changing the password from account security, and the checks made before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends AppTest {
    private ResetPassWordActivity screen;

    @Before
    public void setUp() {
        AccountBackend.reset();
        TestBackend.login("fy1");
        // The backend and the local copy are given the same password, so both sides agree on
        // "fish2024".
        AccountBackend.setPassword("13800000001", "fish2024");
        AccountRepository.savePassword("fish2024");
        AccountBindActivity security = Robolectric.setupActivity(AccountBindActivity.class);
        OptionViewImpl phone = security.findViewById(R.id.op_bind_phone);
        // Waits for the bound phone to show masked as "138****0001", so the screen has finished
        // loading before the reset row is tapped.
        TestBackend.await(() -> "138****0001".equals(phone.getRightText()));
        click(security.findViewById(R.id.op_rest_password));
        Intent next = shadowOf(security).getNextStartedActivity();
        screen = Robolectric.buildActivity(ResetPassWordActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        AccountBackend.restore();
    }

    /**
     * Drains the main looper after the click, so the work the click posts has run before the next
     * assertion.
     */
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills the three fields and submits with the header's right button, whose id comes from the
     * base module's resources.
     */
    private void enter(String old, String fresh, String again) {
        ((EditText) screen.findViewById(R.id.ed_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.ed_new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.ed_again_password)).setText(again);
        click(screen.findViewById(cn.evmerix.base.R.id.headRightButton));
    }

    @Test
    public void changesThePasswordAndLogsOut() {
        enter("fish2024", "fish2025", "fish2025");
        // A successful reset logs out, and waiting on that ensures the toast below is already
        // shown.
        TestBackend.await(() -> !AccountRepository.isLogin());
        assertEquals("已重置", ShadowToast.getTextOfLatestToast());
        // The backend now issues a token for the new password only.
        assertTrue(AccountBackend.grantsToken("fy1", "fish2025"));
        assertFalse(AccountBackend.grantsToken("fy1", "fish2024"));
    }

    @Test
    public void aWrongOldOrUnequalOrMalformedNewPasswordIsRefused() {
        // Each case changes one field of the good entry: first a wrong old password, then a
        // mismatched confirmation, then an all-digit new password.
        enter("fish2099", "fish2025", "fish2025");
        assertEquals("原始密码错误", ShadowToast.getTextOfLatestToast());
        enter("fish2024", "fish2025", "fish2026");
        assertEquals("两次密码输入不一致请重新输入", ShadowToast.getTextOfLatestToast());
        enter("fish2024", "12345678", "12345678");
        assertEquals("新密码不规范,请输入8-16位密码，不能纯数字，不含特殊字符", ShadowToast.getTextOfLatestToast());
        // None of the refusals logged the user out or changed the password.
        assertTrue(AccountRepository.isLogin());
        assertTrue(AccountBackend.grantsToken("fy1", "fish2024"));
    }
}
