/*
 * Checks that the two host cards on the open-live setting screen follow the latest review of each
 * application. It records a review for each application through the backend, opens the screen, and
 * waits for each card to show its state. An approved expert application shows the blue card with
 * no tap action. A rejected host application can be tapped to apply again.
 */
package cn.evmerix.feiyu.ui.mine.live;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.ui.anchorWorkstation.HostScreens;

/** The host cards follow the last review: a rejected application may be made again, an approved one is done. */
@RunWith(RobolectricTestRunner.class)
public class ReviewStatusTest extends AppTest {

    /**
     * Posts a review carrying only auditStatus to the given applies collection of the social
     * service.
     */
    private static void reviewed(String applies, int auditStatus) {
        JsonObject review = new JsonObject();
        review.addProperty("auditStatus", auditStatus);
        HostScreens.post("face-live-social/social:" + applies, review);
    }

    @Test
    public void aRejectedApplicationIsMadeAgainAndAnApprovedOneIsDone() {
        TestBackend.reset();
        TestBackend.login("fy1");
        // Status 2 is the rejected host application and status 1 the approved expert one, as the
        // two checks below expect.
        reviewed("host-auth-applies", 2);
        reviewed("host-expert-applies", 1);
        OpenLiveSettingActivity start = Robolectric.setupActivity(OpenLiveSettingActivity.class);
        ImageView expertCard = start.findViewById(R.id.iv_bg_specialty);
        // The card is drawn only after the reviews load, so the test waits for the blue drawable
        // before it checks the click listener.
        TestBackend.await(() -> shadowOf(expertCard.getDrawable()).getCreatedFromResId() == R.drawable.img_professional_consultant_blue);
        assertFalse(start.findViewById(R.id.rl_specialty).hasOnClickListeners());

        View partnerCard = start.findViewById(R.id.rl_identification);
        // Taps only once the status tab is visible, so the click runs with the loaded review and
        // not with the screen's first state.
        TestBackend.await(() -> start.findViewById(R.id.iv_certification_status_tab).getVisibility() == View.VISIBLE);
        partnerCard.performClick();
        HostScreens.next(start, ApplyCertificationAnchorActivity.class);
    }
}
