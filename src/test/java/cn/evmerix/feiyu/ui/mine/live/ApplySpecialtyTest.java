/*
 * Robolectric tests of the expert application. The first test runs the full flow from
 * OpenLiveSettingActivity through the profile, real-name and certificate screens, then checks the
 * saved application on the backend. The second test opens only the certificate screen with a
 * prepared applyExpertBean whose cover file is missing, to show how a failed upload is reported.
 * As in the partner flow, each HostScreens step takes the current screen and returns the next one,
 * so the order of steps matters.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evmerix.base.region.RegionSelectDialog;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.dialog.CommonDialog;
import cn.evmerix.feiyu.ui.anchorWorkstation.HostScreens;
import cn.evmerix.feiyu.ui.anchorWorkstation.RealNameAuthenticationActivity;
import cn.evmerix.feiyu.ui.mine.anchor.DataCertificationActivity;
import cn.evmerix.feiyu.ui.mine.anchor.QualificationCertificateActivity;

/** A user applies to be an expert (专业咨询师) with a profile, the real name and ID photos, and certificates. */
@RunWith(RobolectricTestRunner.class)
public class ApplySpecialtyTest extends AppTest {

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theApplicationCarriesRealNameIdPhotosAndCertificates() {
        TestBackend.reset();
        TestBackend.login("fy1");
        HostScreens.connectUploads();
        OpenLiveSettingActivity start = Robolectric.setupActivity(OpenLiveSettingActivity.class);
        View card = start.findViewById(R.id.rl_specialty);
        TestBackend.await(card::hasOnClickListeners);
        card.performClick();
        ApplySpecialtyAnchorActivity intro = HostScreens.next(start, ApplySpecialtyAnchorActivity.class);
        intro.findViewById(R.id.btn_apply).performClick();

        DataCertificationActivity data = HostScreens.next(intro, DataCertificationActivity.class);
        data.findViewById(R.id.rlAddImgLayout).performClick();
        HostScreens.pick(data, HostScreens.picture("cover.png"));
        type(data, R.id.editNickname, "小鱼老师");
        data.findViewById(R.id.rl_select_vocation).performClick();
        // choose(1) picks the vocation that the saved application later shows as 教师, and choose(3)
        // picks an education entry.
        HostScreens.choose(1);
        data.findViewById(R.id.fl_educational_background).performClick();
        HostScreens.choose(3);
        data.findViewById(R.id.rl_select_address).performClick();
        HostScreens.click(HostScreens.dialog(data, RegionSelectDialog.class), R.id.tv_region_confirm);
        type(data, R.id.ed_good_at, "情感咨询");
        type(data, R.id.editWeChatNum, "wx-fy1");
        data.findViewById(R.id.tv_add_specialty_label).performClick();
        // The label screen is answered with a JSON list holding label id 8, which comes back as
        // the first expertTagIds entry.
        HostScreens.reply(data, i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("SelectLabelActivity"),
                new Intent().putExtra("label", "[{\"id\":8,\"name\":\"情感\"}]"));
        type(data, R.id.ed_work_history, "十年咨询经验");
        // Unlike the partner flow, the enabled state of next is not checked before the click.
        data.findViewById(R.id.btn_next).performClick();

        RealNameAuthenticationActivity realName = HostScreens.next(data, RealNameAuthenticationActivity.class);
        type(realName, R.id.ed_name, "张小鱼");
        type(realName, R.id.ed_id_car, "12345");
        realName.findViewById(R.id.rl_add_front).performClick();
        HostScreens.pick(realName, HostScreens.picture("front.png"));
        realName.findViewById(R.id.rl_add_reverse).performClick();
        HostScreens.pick(realName, HostScreens.picture("back.png"));
        realName.findViewById(R.id.btn_next).performClick();
        // A five-digit ID number is refused with a toast, and the screen stays open.
        assertEquals("身份证号不规范", ShadowToast.getTextOfLatestToast());
        // Only the number is retyped; the name and both ID photos picked before are kept, and the
        // 18-digit number passes.
        type(realName, R.id.ed_id_car, "110101199003071234");
        realName.findViewById(R.id.btn_next).performClick();

        QualificationCertificateActivity certificates = HostScreens.next(realName, QualificationCertificateActivity.class);
        // Called before the RecyclerView's first child is read; its return value is not used.
        HostScreens.texts(certificates);
        ((RecyclerView) certificates.findViewById(R.id.ry_select_photo)).getChildAt(0).performClick();
        HostScreens.pick(certificates, HostScreens.picture("cert.png"));
        certificates.findViewById(R.id.btn_submit).performClick();
        // Confirming the CommonDialog submits the whole application.
        HostScreens.click(HostScreens.dialog(certificates, CommonDialog.class), R.id.btn_yes);

        TestBackend.await(() -> start.findViewById(R.id.iv_specialty_status_tab).getVisibility() == View.VISIBLE);
        // All three later screens are finishing once the status mark shows on the first screen.
        assertTrue(certificates.isFinishing() && realName.isFinishing() && data.isFinishing());
        JsonObject applied = HostScreens.get("face-live-social/social:host-expert-applies/recent-apply");
        assertEquals("张小鱼", applied.get("realName").getAsString());
        assertEquals("110101199003071234", applied.get("idCardNo").getAsString());
        // Both ID card sides are stored as uploaded image paths.
        assertTrue(applied.get("idCardP1").getAsString().contains("/oss/image/1/"));
        assertTrue(applied.get("idCardP2").getAsString().contains("/oss/image/1/"));
        assertEquals(1, applied.getAsJsonArray("certPics").size());
        assertEquals("教师", applied.get("professional").getAsString());
        assertEquals("十年咨询经验", applied.get("workExperience").getAsString());
        assertEquals(8, applied.getAsJsonArray("expertTagIds").get(0).getAsInt());
    }

    @Test
    public void aFailedUploadClosesTheProgressAndSaysWhy() {
        TestBackend.reset();
        TestBackend.login("fy1");
        HostScreens.connectUploads();
        // The screen is opened directly. Its applyExpertBean extra is JSON whose bgImage names a
        // path with no file, so submitting must upload a file that is not there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QualificationCertificateActivity.class)
                .putExtra("applyExpertBean", "{\"bgImage\":\"/gone/cover.png\"}");
        QualificationCertificateActivity certificates = Robolectric.buildActivity(QualificationCertificateActivity.class, intent).setup().get();
        HostScreens.texts(certificates);
        ((RecyclerView) certificates.findViewById(R.id.ry_select_photo)).getChildAt(0).performClick();
        HostScreens.pick(certificates, HostScreens.picture("cert.png"));
        certificates.findViewById(R.id.btn_submit).performClick();
        // The toast names the missing path.
        TestBackend.await(() -> "文件不存在：/gone/cover.png".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is no longer showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
