/*
 * Tests the feedback and report screen and the user-level screen as user fy1 against a reset test
 * backend. Screens are opened the way the app starts them: the screen's start helper is called
 * from a plain host activity, and the activity is built from the intent that helper queued. What
 * was submitted is then read back from the backend over HTTP with DiscoverHttp.
 */
package cn.evmerix.feiyu.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.ui.mine.MineFragment;
import cn.evmerix.feiyu.ui.mine.anchor.UserLevelActivity;
import cn.evmerix.feiyu.ui.mine.setting.AdverseActivity;

/** Sending feedback and seeing one's user level, and the checks of the report and feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndLevelTest extends AppTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        // Every test runs as fy1, so feedback is stored with userId 1 and DiscoverHttp reads with
        // fy1's token.
        TestBackend.login("fy1");
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        AdverseActivity screen = open(null);
        ((EditText) screen.findViewById(R.id.ed_content)).setText("希望增加夜间模式");
        screen.findViewById(R.id.btn_submit).performClick();
        // Submission reaches the backend asynchronously, and the screen finishing marks the
        // answer.
        TestBackend.await(screen::isFinishing);

        // Exactly one feedback must be stored, carrying the typed text and fy1's id.
        JsonArray sent = DiscoverHttp.list("logic-general/app:feedbacks");
        assertEquals(1, sent.size());
        assertEquals("希望增加夜间模式", sent.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(1, sent.get(0).getAsJsonObject().get("userId").getAsInt());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackAndAReportWithoutReasonAreRefused() {
        AdverseActivity feedback = open(null);
        // Empty content is refused with a toast.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // Report screen for host 5: content alone is not enough, and a reason must be chosen.
        AdverseActivity report = open(5);
        ((EditText) report.findViewById(R.id.ed_content)).setText("骗人");
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

        ((RadioButton) report.findViewById(R.id.rb_reason_fraud)).setChecked(true);
        report.findViewById(R.id.btn_submit).performClick();
        TestBackend.await(report::isFinishing);
        JsonObject sent = DiscoverHttp.list("face-live-social/social:reports").get(0).getAsJsonObject();
        assertEquals("HOST", sent.get("targetType").getAsString());
        assertEquals(5, sent.get("targetId").getAsInt());
        assertEquals("广告诈骗", sent.get("reason").getAsString());
        // The report lands in the reports list, and nothing lands in the feedback list, including
        // the feedback refused earlier.
        assertTrue(DiscoverHttp.list("logic-general/app:feedbacks").size() == 0);
    }

    @Test
    public void tappingMyLevelShowsItAndTheExperienceToTheNextOne() {
        // MineFragment is hosted in a bare activity, and its level label shows Lv.1 for fy1.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        TextView tabLevel = host.findViewById(R.id.tvLevel);
        assertEquals("Lv.1", tabLevel.getText().toString());
        tabLevel.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        UserLevelActivity screen = Robolectric.buildActivity(UserLevelActivity.class, intent).setup().get();
        TextView experience = screen.findViewById(R.id.tvExperience);
        // The experience text is filled asynchronously, so the test waits for it to be non-empty.
        TestBackend.await(() -> experience.getText().length() > 0);

        assertEquals("LV.1", ((TextView) screen.findViewById(R.id.tvLevel)).getText().toString());
        // 320 now plus 180 still needed puts the next level at 500 experience.
        assertEquals("当前经验：320.0    升级还需：180.0", experience.getText().toString());
    }

    /** Opens the feedback screen (null) or the report screen of a host, as the app starts them. */
    private static AdverseActivity open(Integer hostId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        if (hostId == null) {
            AdverseActivity.start(host);
        } else {
            AdverseActivity.startForHost(host, hostId);
        }
        // Taking the queued intent keeps the extras the start helper set, which decide between
        // feedback and report.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AdverseActivity.class, intent).setup().get();
    }
}
