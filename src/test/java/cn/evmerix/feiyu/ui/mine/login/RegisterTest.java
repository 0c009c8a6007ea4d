/*
 * Tests the sign-up screen against the test backend: a full sign-up with SMS and invite code, the
 * terms link, and the checks that stop a sign-up. setUp resets the backend with main-thread
 * callbacks and opens the screen, and tearDown restores the HTTP set-up. The backend's stored user
 * record, fetched by mobile through AccountBackend.user, shows whether an account was made. For a
 * success, the test checks that the record keeps the invite code and that the next screen gets its
 * user name and password.
 */
package cn.evmerix.feiyu.ui.mine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static cn.evmerix.feiyu.ui.mine.login.AccountBackend.awaitToast;
import static cn.evmerix.feiyu.ui.mine.login.AccountBackend.type;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Comparator;

import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.CommonRuleWebActivity;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

/** Signing up with an SMS code and an invite code, and the checks it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {
    private PhoneRegisterActivity screen;

    @Before
    public void setUp() {
        AccountBackend.reset();
        // The screen is created after the reset, so its requests use the Retrofit built there.
        screen = Robolectric.setupActivity(PhoneRegisterActivity.class);
    }

    @After
    public void tearDown() {
        AccountBackend.restore();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signsUpWithSmsAndInviteCodeThenAsksForTheProfile() {
        type(screen, R.id.edit_phone, "13600000007");
        click(R.id.send_code_btn);
        awaitToast("验证码已经成功发送，请查收");
        type(screen, R.id.edit_code, TestBackend.smsCode("13600000007"));
        type(screen, R.id.inputView, "fish2024");
        // The inviter's code must be stored on the new user as invitedBy.
        type(screen, R.id.edit_invitation_code, "INV001");
        click(R.id.btn_register);
        awaitToast("注册成功");
        JsonObject user = AccountBackend.user("13600000007");
        assertEquals("INV001", user.get("invitedBy").getAsString());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(InputUserInfoActivity.class.getName(), next.getComponent().getClassName());
        // The profile screen gets the user name the backend chose, which is known only from the
        // stored record.
        assertEquals(user.get("userName").getAsString(), next.getStringExtra("userName"));
        assertEquals("fish2024", next.getStringExtra("password"));
    }

    @Test
    public void theServiceTermsLinkOpensTheirPage() {
        TextView rules = screen.findViewById(R.id.register_rules);
        ClickableSpan[] links = ((Spanned) rules.getText()).getSpans(0, rules.length(), ClickableSpan.class);
        // Spans are sorted by where they start in the text, so links[0] is the first link shown,
        // which opens the service terms.
        Arrays.sort(links, Comparator.comparingInt(l -> ((Spanned) rules.getText()).getSpanStart(l)));
        links[0].onClick(rules);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonRuleWebActivity.class.getName(), page.getComponent().getClassName());
        // The page is told which rules to show by the "position" extra.
        assertEquals("service_proto", page.getStringExtra("position"));
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() {
        type(screen, R.id.edit_phone, "13800000001");
        click(R.id.send_code_btn);
        awaitToast("该手机号码已经被注册");
        // The button keeps its label, so no countdown started for the taken number.
        assertEquals("获取验证码", ((TextView) screen.findViewById(R.id.send_code_btn)).getText().toString());
    }

    @Test
    public void aBadPasswordOrNoCodeRequestedStopsTheSignUp() {
        type(screen, R.id.edit_phone, "13600000007");
        type(screen, R.id.edit_code, "123456");
        // An all-digit password is refused by the local rule shown in the tip.
        type(screen, R.id.inputView, "12345678");
        click(R.id.btn_register);
        assertEquals("请输入8-16位密码，不能纯数字，不含特殊字符",
                ((TextView) screen.findViewById(R.id.tvErrorTip)).getText().toString());
        type(screen, R.id.inputView, "fish2024");
        click(R.id.btn_register);
        // A code typed without one being requested stops the sign-up before any request.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        // No user record exists for the mobile, so nothing was created.
        assertNull(AccountBackend.user("13600000007"));
    }
}
