/*
 * Checks the withdraw-account screen for fy2, who starts with no bound account. setUp resets the
 * backend, logs in and waits for the screen to load. openAlipayBinding follows the bind entry into
 * BindAliPayActivity, built from the intent that was started for a result.
 */
package cn.evmerix.feiyu.ui.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

/** Binding a withdraw account from the withdraw-account screen. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawAccountBindTest extends AppTest {
    private WithdrawAccountActivity accounts;

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy2");
        accounts = Robolectric.setupActivity(WithdrawAccountActivity.class);
        Screens.awaitLoaded(accounts);
    }

    private BindAliPayActivity openAlipayBinding() {
        accounts.findViewById(R.id.tv_bind_alipay).performClick();
        // The bind entry starts its screen for a result, and that result is how the account screen
        // learns of the new binding.
        Intent started = shadowOf(accounts).getNextStartedActivityForResult().intent;
        assertEquals(BindAliPayActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BindAliPayActivity.class, started).setup().get();
    }

    @Test
    public void aBoundAlipayAccountShowsOnTheAccountScreen() {
        BindAliPayActivity bind = openAlipayBinding();
        ((EditText) bind.findViewById(R.id.ed_account)).setText("ming@example.com");
        ((EditText) bind.findViewById(R.id.ed_name)).setText("王明");
        // The head's right button submits the form. The screen finishes with RESULT_OK only after
        // the backend accepts the binding.
        bind.findViewById(R.id.headRightButton).performClick();
        TestBackend.await(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // Robolectric doesn't hand a finished activity's result back to its caller, so the result
        // is delivered by hand. The await holds until the reloaded bound row becomes visible.
        shadowOf(accounts).receiveResult(new Intent(accounts, BindAliPayActivity.class), Activity.RESULT_OK, null);
        TextView bound = accounts.findViewById(R.id.tv_alipay_bind_account);
        TestBackend.await(() -> bound.getVisibility() == View.VISIBLE);
        assertEquals("已绑定ming@example.com", bound.getText().toString());
        assertEquals(View.GONE, accounts.findViewById(R.id.tv_bind_alipay).getVisibility());
        // Binding one account type hides only that type's bind entry, and the other type is still
        // offered.
        assertEquals(View.VISIBLE, accounts.findViewById(R.id.tv_bind_wx).getVisibility());
    }

    @Test
    public void anEmptyAccountIsNotSent() {
        BindAliPayActivity bind = openAlipayBinding();
        ((EditText) bind.findViewById(R.id.ed_name)).setText("王明");
        // With the account left empty, the form is refused locally with a toast and the screen
        // stays open.
        bind.findViewById(R.id.headRightButton).performClick();
        assertEquals("请输入支付宝账号和真实姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
    }
}
