/*
 * Checks the host's withdrawal record list against a test backend. One test files a withdrawal
 * through the repository and then opens the list to read what it shows. The other opens the list
 * for an account with no withdrawals and waits for the empty page.
 */
package cn.evmerix.feiyu.ui.anchorWorkstation;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.evmerix.base.util.DateUtils;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.pay.PostWithdrawBean;
import cn.evmerix.data.data.generalProvider.RechargeRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.TestBackend;

/** The host's withdrawal records. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordListTest extends AppTest {
    @Before
    public void setUp() {
        // Clears the backend before each test, so a withdrawal filed in one test can't show up in
        // the other's list.
        TestBackend.reset();
    }

    @Test
    public void showsEachWithdrawalWithItsAmountAccountTimeAndReview() {
        TestBackend.login("fy3");
        PostWithdrawBean.PlanStrategiesBean plan = new PostWithdrawBean.PlanStrategiesBean();
        plan.setPlanId(31);
        plan.setTimes(2);
        List<EmptyBean> done = new ArrayList<>();
        // Files the withdrawal of plan 31 taken twice. The callback adds the answer to done, and
        // the next line polls done until the backend has replied.
        new RechargeRepository().withdraw(Collections.singletonList(plan), done::add);
        TestBackend.await(() -> !done.isEmpty());

        WithdrawRecordListActivity screen = Robolectric.setupActivity(WithdrawRecordListActivity.class);
        // Waits until a record's order-number label is on screen, so the texts read below come
        // from a loaded list.
        HostScreens.awaitText(screen, "提现单号");
        String shown = HostScreens.texts(screen);
        assertTrue(shown, shown.contains("提现记录") && shown.contains("20.00") && shown.contains("审核中"));
        assertTrue(shown, shown.contains("微信账号\nwx-fy3") && shown.contains("提现时间：" + DateUtils.formatDate(System.currentTimeMillis())));
    }

    @Test
    public void noWithdrawalShowsTheEmptyPage() {
        // fy1 files nothing in this test, so its list comes back empty.
        TestBackend.login("fy1");
        WithdrawRecordListActivity screen = Robolectric.setupActivity(WithdrawRecordListActivity.class);
        HostScreens.awaitText(screen, "暂无提现记录啦");
    }
}
