/*
 * Drives the open-live setting screen against the test backend to check how the host's per-minute
 * price is picked and saved. Each test starts from a reset backend logged in as fy3, may patch the
 * fee-range config, then opens the screen through open(). open() waits until tapping the price no
 * longer toasts "数据异常". Each pick is checked twice: on the price label and in the profile that
 * savedFee() reads back through the repository. setFeeRange has to run before open(), so that the
 * range the screen fetches is the patched one.
 */
package cn.evmerix.feiyu.ui.mine.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.dialog.EditDialog;
import cn.evmerix.feiyu.ui.anchorWorkstation.HostScreens;

/** From "我要开播", the host sets the per-minute price within the range the platform allows. */
@RunWith(RobolectricTestRunner.class)
public class OpenLiveSettingPriceTest extends AppTest {
    /**
     * Set anew by open() in each test.
     */
    private OpenLiveSettingActivity screen;
    private TextView price;

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy3");
    }

    private void open() {
        screen = Robolectric.setupActivity(OpenLiveSettingActivity.class);
        price = screen.findViewById(R.id.tv_price_setting);
        // until the price range has arrived the screen only says "数据异常"
        TestBackend.await(() -> {
            // The toast record is cleared before each try, so a "数据异常" toast from an earlier try
            // cannot keep the wait failing after the range has arrived.
            ShadowToast.reset();
            price.performClick();
            // Lets the main looper run the click's work, so any toast it raises is shown before
            // the check.
            shadowOf(Looper.getMainLooper()).idle();
            return !ShadowToast.showedToast("数据异常");
        });
    }

    private static int savedFee() {
        List<SocialProfileBean> me = new ArrayList<>();
        // The callback appends the profile to the list, and the await below polls until that has
        // happened, so get(0) never runs on an empty list.
        new SocialProfilesRepository().getSelfInfo("fy3", me::add);
        TestBackend.await(() -> !me.isEmpty());
        return me.get(0).getHostFeePerMinute();
    }

    @Test
    public void thePickedPriceIsSavedAndTheSavedOneShownFirst() {
        open();
        // Before any pick, the label shows the fee already saved for fy3.
        assertEquals("10克/10分钟", price.getText().toString());
        assertEquals(1, HostScreens.choose(3));
        // The pick is saved before the label changes, so the label is checked only after the
        // success toast.
        TestBackend.await(() -> ShadowToast.showedToast("设置成功"));
        assertEquals("20克/10分钟", price.getText().toString());
        assertEquals(20, savedFee());
    }

    @Test
    public void aRangeWithoutAStepOffersItsLowestPrice() {
        // A step of 0 with bounds 20 and 30 leaves a single offer, the lowest price; accepting it
        // with choose(null) must save 20.
        setFeeRange(0, 20, 30);
        open();
        HostScreens.choose(null);
        TestBackend.await(() -> ShadowToast.showedToast("设置成功"));
        assertEquals(20, savedFee());
    }

    @Test
    public void withoutARangeThePriceIsTypedAndAnEmptyOneRefused() {
        // All-zero bounds mean no range, so the screen asks for the price in an EditDialog instead
        // of offering a list.
        setFeeRange(0, 0, 0);
        open();
        EditDialog input = HostScreens.dialog(screen, EditDialog.class);
        HostScreens.click(input, R.id.tv_yes);
        // Confirming with an empty field must leave the dialog open and save nothing.
        assertTrue(input.getDialog().isShowing());
        ((EditText) input.getView().findViewById(R.id.edit_view)).setText("30");
        HostScreens.click(input, R.id.tv_yes);
        TestBackend.await(() -> ShadowToast.showedToast("设置成功"));
        assertEquals("30克/10分钟", price.getText().toString());
        assertEquals(30, savedFee());
    }

    /** Sets the step and range of fees that the host's rank offers. */
    private static void setFeeRange(int step, int min, int max) {
        JsonObject range = new JsonObject();
        range.addProperty("feeIncStep", step);
        range.addProperty("feePerMinuteMin", min);
        range.addProperty("feePerMinuteMax", max);
        // Patches config 74, the rank config that these tests set the fee range on.
        HostScreens.patch("face-live-social/social:host-fee-rank-configs/74", range);
    }
}
