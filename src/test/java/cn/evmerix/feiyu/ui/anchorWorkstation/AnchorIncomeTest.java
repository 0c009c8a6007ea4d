package cn.evmerix.feiyu.ui.anchorWorkstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.accountInfo.AccountBean;
import cn.evmerix.data.data.bean.pay.PostWithdrawBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.RechargeRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.dialog.AlertDialog;

/** The host exchanges income (元宝) by plans and asks for the cash; the rules on the way. */
@RunWith(RobolectricTestRunner.class)
public class AnchorIncomeTest extends AppTest {
    private AnchorIncomeActivity screen;

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy3");
    }

    private void open() {
        screen = Robolectric.setupActivity(AnchorIncomeActivity.class);
        HostScreens.awaitText(screen, "500元宝兑换50.00元");
    }

    /** Taps 兑换 on a plan (0: 100 for 10, 1: 500 for 50) and confirms. */
    private void exchange(int plan) {
        HostScreens.texts(screen);
        RecyclerView plans = screen.findViewById(R.id.recyclerView);
        plans.getChildAt(plan).findViewById(R.id.tvToExchange).performClick();
        HostScreens.click(HostScreens.dialog(screen, AlertDialog.class), R.id.continue_recharge);
    }

    private void apply(String toast) {
        ShadowToast.reset();
        screen.findViewById(R.id.btnApply).performClick();
        TestBackend.await(() -> ShadowToast.showedToast(toast));
    }

    private static void realName(int auditStatus) {
        JsonObject record = new JsonObject();
        record.addProperty("realName", "王晴");
        record.addProperty("auditStatus", auditStatus);
        HostScreens.post("face-live-social/social:real-name-auths", record);
    }

    @Test
    public void exchangedIncomeIsWithdrawnToTheBoundAccount() {
        realName(1);
        open();
        String shown = HostScreens.texts(screen);
        assertTrue(shown, shown.contains("300.00") && shown.contains("已绑定") && shown.contains("已实名认证"));
        exchange(0);
        exchange(0);
        shown = HostScreens.texts(screen);
        assertTrue(shown, shown.contains("20.00") && shown.contains("100.0"));

        screen.findViewById(R.id.btnApply).performClick();
        AlertDialog confirm = HostScreens.dialog(screen, AlertDialog.class);
        assertTrue(HostScreens.texts(confirm.getView()).contains("您的可提现金额为￥20.00"));
        HostScreens.click(confirm, R.id.continue_recharge);
        TestBackend.await(screen::isFinishing);
        assertTrue(ShadowToast.showedToast("已收到您提交的提现申请，我们会抓紧处理"));

        List<AccountBean> account = new ArrayList<>();
        new RechargeRepository().accountInfo(account::add);
        TestBackend.await(() -> !account.isEmpty());
        assertEquals(100, account.get(0).getCollectiveAvailable(), 0.001);
    }

    @Test
    public void withoutARealNameRecordThePlansAreListed() {
        open();
        assertTrue(HostScreens.texts(screen).contains("未实名认证"));
    }

    @Test
    public void aWithdrawalNeedsAnExchangedPlanEnoughIncomeAndAnApprovedRealName() {
        realName(2);
        open();
        assertTrue(HostScreens.texts(screen).contains("审核不通过"));
        apply("可提现余额不足,请选择兑换套餐");
        exchange(1);
        assertEquals("元宝不足", ShadowToast.getTextOfLatestToast());
        exchange(0);
        apply("审核不通过，请重新审核");
        realName(0);
        apply("实名认证审核中，请等待审核通过");
    }

    @Test
    public void theBackendRefusesAWithdrawalAboveTheIncome() {
        PostWithdrawBean.PlanStrategiesBean plan = new PostWithdrawBean.PlanStrategiesBean();
        plan.setPlanId(32);
        plan.setTimes(1);
        List<String> errors = new ArrayList<>();
        new RechargeRepository().withdraw(Collections.singletonList(plan), new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean data) {
                errors.add("accepted");
            }

            @Override
            public void onError(ApiErrorBean error) {
                errors.add(error.getInfo());
            }
        });
        TestBackend.await(() -> !errors.isEmpty());
        assertEquals("余额不足", errors.get(0));
    }
}
