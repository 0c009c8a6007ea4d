/*
 * Robolectric test of the whole certified-partner application. It runs from
 * OpenLiveSettingActivity through the intro, data and upload screens, then reads the saved
 * application back from the backend. Each step hands HostScreens the current screen and gets the
 * next one back, so the steps must run in this order. connectUploads is called before the first
 * screen, and the picked files then show up as uploaded paths in the saved application.
 */
package cn.evmerix.feiyu.ui.mine.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.evmerix.base.region.RegionSelectDialog;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.dialog.CommonDialog;
import cn.evmerix.feiyu.ui.anchorWorkstation.HostScreens;
import cn.evmerix.feiyu.ui.mine.anchor.DataCertificationActivity;
import cn.evmerix.feiyu.ui.mine.anchor.UploadVideoAndPhotoActivity;

/** A user applies to be a certified partner (认证伙伴) with a profile, photos and a video. */
@RunWith(RobolectricTestRunner.class)
public class ApplyCertificationTest extends AppTest {

    private static void type(DataCertificationActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Clicks the row and answers its chooser with HostScreens.choose(null). For height this gives
     * 170cm, which the test checks later on screen and as 170 in the application.
     */
    private static void pickFirst(DataCertificationActivity screen, int row) {
        screen.findViewById(row).performClick();
        HostScreens.choose(null);
    }

    @Test
    public void theApplicationGoesToReviewWithItsPhotosAndVideo() {
        TestBackend.reset();
        TestBackend.login("fy1");
        HostScreens.connectUploads();
        OpenLiveSettingActivity start = Robolectric.setupActivity(OpenLiveSettingActivity.class);
        View card = start.findViewById(R.id.rl_identification);
        // The card is clicked only after it has a click listener, because the listener is attached
        // once the page has loaded.
        TestBackend.await(card::hasOnClickListeners);
        card.performClick();
        ApplyCertificationAnchorActivity intro = HostScreens.next(start, ApplyCertificationAnchorActivity.class);
        intro.findViewById(R.id.btn_apply).performClick();

        DataCertificationActivity data = HostScreens.next(intro, DataCertificationActivity.class);
        data.findViewById(R.id.rlAddImgLayout).performClick();
        HostScreens.pick(data, HostScreens.picture("cover.png"));
        type(data, R.id.editNickname, "小鱼");
        pickFirst(data, R.id.rl_select_height);
        pickFirst(data, R.id.rl_select_weight);
        pickFirst(data, R.id.rl_select_constellation);
        pickFirst(data, R.id.rl_select_vocation);
        data.findViewById(R.id.rl_select_address).performClick();
        HostScreens.click(HostScreens.dialog(data, RegionSelectDialog.class), R.id.tv_region_confirm);
        type(data, R.id.editWeChatNum, "wx-fy1");
        View next = data.findViewById(R.id.btn_next);
        // Every field but the label is filled, and the next button is still disabled, so the label
        // is what enables it.
        assertFalse("a label is still missing", next.isEnabled());
        data.findViewById(R.id.tv_add_user_label).performClick();
        // The label screen is not run. Its result is given by replying to the started intent whose
        // class ends in SelectLabelActivity, with a JSON list holding label id 7.
        HostScreens.reply(data, i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("SelectLabelActivity"),
                new Intent().putExtra("label", "[{\"id\":7,\"name\":\"爱笑\"}]"));
        assertTrue(HostScreens.texts(data).contains("170cm"));
        next.performClick();

        UploadVideoAndPhotoActivity upload = HostScreens.next(data, UploadVideoAndPhotoActivity.class);
        // Called before the RecyclerView's first child is read; its return value is not used.
        HostScreens.texts(upload);
        ((RecyclerView) upload.findViewById(R.id.ry_select_photo)).getChildAt(0).performClick();
        HostScreens.pick(upload, HostScreens.picture("p1.png"), HostScreens.picture("p2.png"));
        upload.findViewById(R.id.btnNext).performClick();
        // Photos without a video are refused with the 请选择视频 toast, so the video step is required.
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
        HostScreens.texts(upload);
        ((RecyclerView) upload.findViewById(R.id.ry_select_video)).getChildAt(0).performClick();
        HostScreens.pick(upload, HostScreens.video("v.mp4"));
        upload.findViewById(R.id.btnNext).performClick();
        // Submitting asks for confirmation in a CommonDialog, and btn_yes confirms it.
        HostScreens.click(HostScreens.dialog(upload, CommonDialog.class), R.id.btn_yes);

        // The status mark on the first screen becomes visible after the submission. By then both
        // later screens are finishing.
        TestBackend.await(() -> start.findViewById(R.id.iv_certification_status_tab).getVisibility() == View.VISIBLE);
        assertTrue(upload.isFinishing() && data.isFinishing());
        // While under review, clicking the card again shows 审核中.
        card.performClick();
        assertEquals("审核中", ShadowToast.getTextOfLatestToast());
        JsonObject applied = HostScreens.get("face-live-social/social:host-auth-applies/recent-apply");
        assertEquals("小鱼", applied.get("nickName").getAsString());
        assertEquals(170, applied.get("height").getAsInt());
        assertEquals(2, applied.getAsJsonArray("authPhotos").size());
        assertEquals(1, applied.getAsJsonArray("authVideos").size());
        // The cover is stored as an uploaded image path, not as the local file name.
        assertTrue(applied.get("bgImage").getAsString().contains("/oss/image/1/"));
        // Label id 7 from the reply arrives as the first personalityTagIds entry.
        assertEquals(7, applied.getAsJsonArray("personalityTagIds").get(0).getAsInt());
    }
}
