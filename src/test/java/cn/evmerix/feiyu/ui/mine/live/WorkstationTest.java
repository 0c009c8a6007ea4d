package cn.evmerix.feiyu.ui.mine.live;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        TestBackend.settle();
        verified.findViewById(R.id.tv_anchor_workstation).performClick();
        AnchorWorkstationActivity workstation = HostScreens.next(verified, AnchorWorkstationActivity.class);
        String shown = HostScreens.texts(workstation);
        assertTrue(shown, shown.contains("主播工作台") && shown.contains("我的收益"));
    }
}
