/*
 * Walks from "我要开播" through the verified-host screen to the host workstation, driving real taps
 * against the test backend logged in as fy3. The first test follows the 普通主播 card to the
 * workstation and checks that its title and earnings show. The second test opens a fee choice and
 * cancels it. It then checks that the fee sent to the started service and the one shown on the
 * workstation both stay 10.
 */
package cn.evmerix.feiyu.ui.mine.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.evmerix.data.data.bean.socialProfile.PostSocialProfileBean;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.ui.anchorWorkstation.AnchorWorkstationActivity;
import cn.evmerix.feiyu.ui.anchorWorkstation.HostScreens;
import cn.evmerix.feiyu.ui.mine.anchor.AnchorVerifySuccessActivity;

/** "我要开播": the 普通主播 card leads through the fee pick to the host's workstation. */
@RunWith(RobolectricTestRunner.class)
public class WorkstationTest extends AppTest {

    @Test
    public void theCommonHostCardLeadsToTheWorkstation() {
        TestBackend.reset();
        TestBackend.login("fy3");
        OpenLiveSettingActivity start = Robolectric.setupActivity(OpenLiveSettingActivity.class);
        start.findViewById(R.id.rl_common).performClick();
        AnchorVerifySuccessActivity verified = HostScreens.next(start, AnchorVerifySuccessActivity.class);
        // Lets the verified screen finish loading before its button is tapped.
        TestBackend.settle();
        verified.findViewById(R.id.tv_anchor_workstation).performClick();
        AnchorWorkstationActivity workstation = HostScreens.next(verified, AnchorWorkstationActivity.class);
        String shown = HostScreens.texts(workstation);
        // The whole screen text is the failure message, so a missing title can be seen in the
        // report.
        assertTrue(shown, shown.contains("主播工作台") && shown.contains("我的收益"));
    }

    @Test
    public void aCancelledFeePickKeepsTheShownFeeAndTheWorkstationShowsTheFee() {
        TestBackend.reset();
        TestBackend.login("fy3");
        AnchorVerifySuccessActivity verified = Robolectric.setupActivity(AnchorVerifySuccessActivity.class);
        TestBackend.settle();
        verified.findViewById(R.id.tv_charging).performClick();
        // Tapping the charging row opens an AlertDialog with one row per fee offer.
        AlertDialog offers = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = offers.getListView();
        // Selects the second offer; the negative button below must then throw this choice away.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        offers.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        verified.findViewById(R.id.tv_anchor_workstation).performClick();
        // Robolectric records startService without running it, so the JSON profile the workstation
        // button sends can be read from the recorded intent.
        String sent = shadowOf(verified).getNextStartedService().getStringExtra("profile");
        // 10 is the fee shown before the cancelled pick, so the cancel kept the old value.
        assertEquals(10, new Gson().fromJson(sent, PostSocialProfileBean.class).getHostFeePerMinute().intValue());

        AnchorWorkstationActivity workstation = HostScreens.next(verified, AnchorWorkstationActivity.class);
        // The workstation shows the same fee as "10钻石/分钟".
        assertTrue(HostScreens.texts(workstation).contains("10钻石/分钟"));
    }
}
