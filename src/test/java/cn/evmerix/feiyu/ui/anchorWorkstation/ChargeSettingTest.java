package cn.evmerix.feiyu.ui.anchorWorkstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

/** From the workstation, the host picks a per-minute price among the offered ones. */
@RunWith(RobolectricTestRunner.class)
public class ChargeSettingTest extends AppTest {
    private AVChatChargeSettingActivity screen;

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy3");
        screen = Robolectric.setupActivity(AVChatChargeSettingActivity.class);
    }

    private static int savedFee() {
        List<SocialProfileBean> me = new ArrayList<>();
        new SocialProfilesRepository().getSelfInfo("fy3", me::add);
        TestBackend.await(() -> !me.isEmpty());
        return me.get(0).getHostFeePerMinute();
    }

    @Test
    public void thePickedPriceIsSaved() {
        TextView cost = screen.findViewById(R.id.tv_chat_Cost);
        assertEquals("10钻石/分钟", cost.getText().toString());
        TestBackend.await(() -> {
            cost.performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        AlertDialog offers = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = offers.getListView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        offers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20钻石/分钟", cost.getText().toString());

        screen.findViewById(R.id.tv_confirm).performClick();
        TestBackend.await(screen::isFinishing);
        assertTrue(ShadowToast.showedToast("设置成功"));
        assertEquals(20, savedFee());
    }

    @Test
    public void confirmingWithoutAPickSavesNothing() {
        screen.findViewById(R.id.tv_confirm).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(10, savedFee());
    }
}
