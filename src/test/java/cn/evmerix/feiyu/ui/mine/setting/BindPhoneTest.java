/*
 * Drives the bind-phone screen under Robolectric against the test backend, with "fy1" logged in
 * and the account backend restored after each test. One test binds a number through its SMS code
 * and checks both the activity's result and what the repository reads back. Another logs in by
 * WeChat, opens account security and feeds a bind result back into it. The last checks that a
 * malformed or already registered number gets no code.
 */
package cn.evmerix.feiyu.ui.mine.setting;

import static org.junit.Assert.assertEquals;
import static cn.evmerix.feiyu.ui.mine.login.AccountBackend.awaitToast;
import static cn.evmerix.feiyu.ui.mine.login.AccountBackend.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.evmerix.data.data.bean.user.BindPhoneInfoBean;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.ui.mine.login.AccountBackend;
import cn.evmerix.view.combinedView.optionView.OptionViewImpl;

/** Binding a mobile number, and the checks made before a code is sent. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest extends AppTest {
    /**
     * A fresh BindPhoneActivity built in setUp for each test; the account-security test builds its
     * own screen as well.
     */
    private BindPhoneActivity screen;

    @Before
    public void setUp() {
        // Reset runs before login, so the login and every later step see the backend in its reset
        // state.
        AccountBackend.reset();
        TestBackend.login("fy1");
        screen = Robolectric.setupActivity(BindPhoneActivity.class);
    }

    @After
    public void tearDown() {
        AccountBackend.restore();
    }

    @Test
    public void bindsANewMobileWithTheSmsCode() {
        type(screen, R.id.edit_phone, "13600000009");
        screen.findViewById(R.id.send_code_btn).performClick();
        awaitToast("验证码已经成功发送，请查收");
        // The code is fetched from the test backend for the same number, so it can be read only
        // after the toast confirms that a code was sent.
        type(screen, R.id.edit_code, TestBackend.smsCode("13600000009"));
        screen.findViewById(R.id.tv_bind).performClick();
        awaitToast("已绑定");
        // The screen hands the bound number back to its caller as RESULT_OK with a "phone" extra,
        // the same shape the account-security test delivers by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("13600000009", shadowOf(screen).getResultIntent().getStringExtra("phone"));
        List<BindPhoneInfoBean> info = new ArrayList<>();
        // Reads the binding back through the repository; the callback adds to the list, and the
        // wait polls until it is non-empty.
        new UserRepository().bindPhoneInfo(info::add);
        TestBackend.await(() -> !info.isEmpty());
        assertEquals("13600000009", info.get(0).getMobile());
    }

    @Test
    public void accountSecurityOffersTheBindingToAWeChatUserAndShowsTheBoundMobile() {
        // A WeChat login has no mobile, so the bind row starts out as "未绑定".
        AccountBackend.logInByWeChat("wx-openid-1");
        AccountBindActivity security = Robolectric.setupActivity(AccountBindActivity.class);
        OptionViewImpl row = security.findViewById(R.id.op_bind_phone);
        // The row text arrives asynchronously, so the click waits until it has loaded.
        TestBackend.await(() -> "未绑定".equals(row.getRightText()));
        row.performClick();
        ShadowActivity.IntentForResult bind = shadowOf(security).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        // Delivers the result BindPhoneActivity would return; the row masks the middle four
        // digits, so 13600000009 becomes 136****0009, while the account row shows the full number.
        shadowOf(security).receiveResult(bind.intent, Activity.RESULT_OK, new Intent().putExtra("phone", "13600000009"));
        assertEquals("136****0009", row.getRightText());
        assertEquals("13600000009", ((OptionViewImpl) security.findViewById(R.id.op_account)).getRightText());
    }

    @Test
    public void aRegisteredOrMalformedMobileGetsNoCode() {
        // Ten digits are refused on the device with an immediate toast, so the latest toast is
        // read without waiting.
        type(screen, R.id.edit_phone, "1380000000");
        screen.findViewById(R.id.send_code_btn).performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        // A well-formed but registered number is refused by the backend, so this needs awaitToast.
        type(screen, R.id.edit_phone, "13800000002");
        screen.findViewById(R.id.send_code_btn).performClick();
        awaitToast("手机号已注册");
        // The button keeps its label, which shows that no countdown started.
        assertEquals("获取验证码", ((TextView) screen.findViewById(R.id.send_code_btn)).getText().toString());
    }
}
