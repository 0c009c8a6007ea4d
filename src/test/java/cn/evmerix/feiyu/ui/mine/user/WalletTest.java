/*
 * Drives the wallet screen and the withdraw screen it opens against a test backend that each test
 * resets and logs into before any screen is built. The user fy1 has a balance and a bound withdraw
 * account, and fy2 has no bound account. openWithdraw reaches the withdraw screen through the
 * wallet's own withdraw entry. balance reads the stored balance straight from the backend, so the
 * money checks don't depend on what a screen shows.
 */
package cn.evmerix.feiyu.ui.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.evmerix.data.data.bean.accountInfo.AccountBean;
import cn.evmerix.data.data.generalProvider.RechargeRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

/** The wallet's balance, and a withdrawal to a bound account within that balance. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTest {
    private MyBalanceActivity wallet;

    /**
     * Resetting comes before logging in so no state from an earlier test survives. Logging in
     * comes before the activity is built so its first load is for this user, and the screen is
     * awaited before any assertion reads it.
     */
    private void open(String userName) {
        TestBackend.reset();
        TestBackend.login(userName);
        wallet = Robolectric.setupActivity(MyBalanceActivity.class);
        Screens.awaitLoaded(wallet);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The backend answers through the callback, so the list stays empty until it does. The first
     * AccountBean's available base balance is returned, e.g. 500 before a withdrawal of 200 and
     * 300 after it.
     */
    private static double balance() {
        List<AccountBean> account = new ArrayList<>();
        new RechargeRepository().accountInfo(account::add);
        TestBackend.await(() -> !account.isEmpty());
        return account.get(0).getBaseAvailable();
    }

    /**
     * The click may start the next screen only after it returns, so the test waits until the
     * shadow records a start. The recorded intent is then replayed into a real
     * AccountWithdrawActivity.
     */
    private AccountWithdrawActivity openWithdraw() {
        wallet.findViewById(R.id.tv_withdraw).performClick();
        TestBackend.await(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Intent started = shadowOf(wallet).getNextStartedActivity();
        assertEquals(AccountWithdrawActivity.class.getName(), started.getComponent().getClassName());
        AccountWithdrawActivity withdraw = Robolectric.buildActivity(AccountWithdrawActivity.class, started).setup().get();
        Screens.awaitLoaded(withdraw);
        return withdraw;
    }

    @Test
    public void theWalletShowsTheBalanceAndWhatItWithdrawsTo() {
        open("fy1");
        View root = wallet.getWindow().getDecorView();
        assertEquals("钱包", text(root, R.id.headTitle));
        assertEquals(View.VISIBLE, root.findViewById(R.id.headBackButton).getVisibility());
        // The balance and the withdrawable amount use different figures: a balance of 500 shows
        // 50.00 withdrawable. The withdraw screen uses the same scale, where an entry of 200 shows
        // 20.00.
        assertEquals("500", text(root, R.id.tv_total_gold_number));
        assertEquals("50.00元\n约可提现金额", text(root, R.id.tv_withdraw_money));
        assertEquals("0.00元\n约累计收入", text(root, R.id.tv_total_income));
    }

    @Test
    public void aWithdrawalGoesToTheChosenAccountAndLeavesTheRest() {
        open("fy1");
        AccountWithdrawActivity withdraw = openWithdraw();
        RadioGroup accounts = withdraw.findViewById(R.id.rg_withdraw_type);
        // The preselected destination must be the bound account for the confirmation text to name
        // it.
        assertEquals("支付宝", ((RadioButton) accounts.findViewById(accounts.getCheckedRadioButtonId())).getText().toString());
        ((EditText) withdraw.findViewById(R.id.ed_withdraw)).setText("200");
        assertEquals("提现金额：20.00", text(withdraw.getWindow().getDecorView(), R.id.tvWithdrawAmount));
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        DialogFragment confirm = Screens.awaitDialog(withdraw);
        assertEquals("您确定要提现20.00元到支付宝吗？", ((TextView) confirm.getDialog().findViewById(R.id.content)).getText().toString());
        confirm.getDialog().findViewById(R.id.continue_recharge).performClick();
        // The activity finishes only after the backend accepts the withdrawal. The stored balance
        // then drops by the entered figure, 500 − 200 = 300.
        TestBackend.await(withdraw::isFinishing);
        assertEquals("已提现", ShadowToast.getTextOfLatestToast());
        assertEquals(300, balance(), 0);
    }

    @Test
    public void anAmountAboveTheBalanceCannotBeWithdrawn() {
        open("fy1");
        AccountWithdrawActivity withdraw = openWithdraw();
        EditText amount = withdraw.findViewById(R.id.ed_withdraw);
        // 600 exceeds the balance of 500, so the warning shows and the button is disabled without
        // any request being sent.
        amount.setText("600");
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.tvWarn).getVisibility());
        assertFalse(withdraw.findViewById(R.id.btn_withdraw).isEnabled());
        // The all button fills the whole balance as 500.00, which re-enables the button. Nothing
        // is submitted, so the backend still holds 500.
        withdraw.findViewById(R.id.tv_all_withdraw).performClick();
        assertEquals("500.00", amount.getText().toString());
        assertTrue(withdraw.findViewById(R.id.btn_withdraw).isEnabled());
        assertEquals(500, balance(), 0);
    }

    @Test
    public void aClearedAmountCannotBeWithdrawn() {
        open("fy1");
        AccountWithdrawActivity withdraw = openWithdraw();
        EditText amount = withdraw.findViewById(R.id.ed_withdraw);
        // Entering and then clearing checks that the button follows the latest text, so an empty
        // field ends disabled even after a valid amount.
        amount.setText("200");
        amount.setText("");
        assertFalse(withdraw.findViewById(R.id.btn_withdraw).isEnabled());
    }

    @Test
    public void withNoBoundAccountTheWalletOffersToBindOne() {
        open("fy2");
        // With no bound account, the same entry opens a dialog instead of the withdraw screen, and
        // its confirm button leads to the binding screen.
        wallet.findViewById(R.id.tv_withdraw).performClick();
        DialogFragment offer = Screens.awaitDialog(wallet);
        assertEquals("未绑定提现账号", ((TextView) offer.getDialog().findViewById(R.id.content)).getText().toString());
        offer.getDialog().findViewById(R.id.continue_recharge).performClick();
        assertEquals(WithdrawAccountActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}
