/*
 * Checks a recharge from the chosen option to a failed payment. chooseOption opens
 * RechargeOptionActivity, waits until the chosen row shows its first-recharge mark, taps it and
 * builds RechargeActivity from the started intent. The test checks the amount and the default
 * channel, then pays. It expects the failure toast with the screen still open, and reads the order
 * list back to find exactly one order.
 */
package cn.evmerix.feiyu.ui.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import cn.evmerix.data.data.bean.pay.RechargeOrderBean;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.RechargeRepository;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.ui.index.Shown;
import cn.evmerix.feiyu.ui.mine.RechargeActivity;

/** A recharge option is chosen, an order is made and paying it fails on the unpaid stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AppTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy1");
    }

    /**
     * The position is the index among the list's visible children, and that child is the row
     * tapped.
     */
    private RechargeActivity chooseOption(int position) {
        RechargeOptionActivity options = Robolectric.setupActivity(RechargeOptionActivity.class);
        RecyclerView list = options.findViewById(R.id.ry_option);
        // The rows are loaded again once the account tells this is a first recharge.
        TestBackend.await(() -> {
            // Shown.settle is called before each look at the row, and the wait ends only once the
            // row's first-recharge mark is visible.
            Shown.settle();
            View shown = list.getChildAt(position);
            return shown != null && shown.findViewById(R.id.tv_first_recharge).getVisibility() == View.VISIBLE;
        });
        // The row is read again after the wait, since reloading can replace the row views.
        View row = list.getChildAt(position);
        row.performClick();
        Intent started = shadowOf(options).getNextStartedActivity();
        return Robolectric.buildActivity(RechargeActivity.class, started).setup().get();
    }

    private List<RechargeOrderBean> orders() {
        List<RechargeOrderBean> orders = new ArrayList<>();
        boolean[] done = {false};
        // Reads the first page, offset 0 with up to 20 orders.
        new RechargeRepository().getRechargeOrderList(0, 20, new DataListCallBack<RechargeOrderBean>() {
            @Override
            public void onSuccess(ListData<RechargeOrderBean> data) {
                orders.addAll(data.getList());
                done[0] = true;
            }
        });
        TestBackend.await(() -> done[0]);
        return orders;
    }

    @Test
    public void anOrderIsMadeAndThePaymentIsReportedUnpaid() {
        RechargeActivity pay = chooseOption(1);
        // Option 1 opens the pay screen showing "30.00元".
        assertEquals("30.00元", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        RadioGroup channels = pay.findViewById(R.id.radio);
        // The channels arrive asynchronously; -1 means none is checked yet.
        TestBackend.await(() -> channels.getCheckedRadioButtonId() != -1);
        assertEquals("支付宝", ((RadioButton) channels.findViewById(channels.getCheckedRadioButtonId())).getText().toString());

        pay.findViewById(R.id.tv_pay).performClick();
        // Paying fails with this toast, yet the order made before paying is kept, so the list
        // below holds exactly one.
        TestBackend.await(() -> "支付宝支付失败：支付服务不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(1, orders().size());
    }
}
