/*
 * Checks profile editing on UserEditActivity for three kinds of user: "fy3" with tags, the expert
 * "fy5" and the plain user "fy1". setUp resets the backend and binds a created OssUploadsService,
 * so the avatar upload runs in process. Each test logs in through open() and waits for loading to
 * end. Edits from the sub-screens go to UpDateUserInfoService, which runUpdateService starts by
 * hand, and backendProfile reads the stored profile back to confirm what was saved.
 */
package cn.evmerix.feiyu.ui.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.service.UpDateUserInfoService;
import cn.evmerix.libOss.oss.OssUploadsService;

/** Editing one's own profile, its rows for plain, certified and expert users, and the checks on input. */
@RunWith(RobolectricTestRunner.class)
public class UserEditTest extends AppTest {
    /**
     * The application is used both to bind the upload service and to read the services started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private UserEditActivity screen;

    @Before
    public void setUp() {
        TestBackend.reset();
        OssUploadsService oss = Robolectric.buildService(OssUploadsService.class).create().get();
        // A bindService for this intent receives the binder of the service created above, so the
        // edit screen reaches OssUploadsService in process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, OssUploadsService.class),
                new ComponentName(app, OssUploadsService.class), oss.onBind(null));
    }

    /** Logs in (a seeded profile carries a birthday, as one made at registration does) and opens the edit screen. */
    private void open(String userName) {
        TestBackend.login(userName);
        screen = Robolectric.setupActivity(UserEditActivity.class);
        // Waits for the loading cover to go before any row is read.
        Screens.awaitLoaded(screen);
    }

    private static SocialProfileBean backendProfile() {
        List<SocialProfileBean> read = new ArrayList<>();
        // Reads the profile of the user who is logged in; the wait polls until the callback has
        // added it.
        new SocialProfilesRepository().getSelfInfo(AccountRepository.getUserProfiles().userName, read::add);
        TestBackend.await(() -> !read.isEmpty());
        return read.get(0);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T next(Class<T> type, boolean forResult) {
        // With forResult the activity started for a result is taken, otherwise the plain started
        // activity; either one is checked against type before it is built.
        Intent intent = forResult ? shadowOf(screen).getNextStartedActivityForResult().intent
                : shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the profile update the edit screens hand to UpDateUserInfoService. */
    private void runUpdateService() {
        Intent started = nextUpdate();
        assertEquals(UpDateUserInfoService.class.getName(), started.getComponent().getClassName());
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(UpDateUserInfoService.class, started).create().startCommand(0, 1);
    }

    /** The next start of UpDateUserInfoService (the upload service bound by the edit screen is passed over). */
    private Intent nextUpdate() {
        Intent started;
        // Started services come off a queue; starts of the upload service are skipped until an
        // update start is found or the queue is empty, which gives null.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && started.getComponent().getClassName().equals(OssUploadsService.class.getName()));
        return started;
    }

    @Test
    public void nicknameAndSignatureAreSavedAndShown() {
        open("fy3");
        EditText nick = screen.findViewById(R.id.ep_niceName).findViewById(R.id.ed_option_right);
        assertEquals("晴天", nick.getText().toString());
        nick.setText("晴天小雨");
        // Pressing Done on the keyboard saves the nickname, and the toast "已更新" marks the save.
        nick.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestBackend.await(() -> "已更新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("晴天小雨", backendProfile().getNickName());

        screen.findViewById(R.id.ll_sign_tip).performClick();
        EditSignActivity sign = next(EditSignActivity.class, false);
        assertEquals("陪你聊天", text(sign, R.id.ed_content));
        ((EditText) sign.findViewById(R.id.ed_content)).setText("周末有空");
        // The counter reads "4" for the four characters of "周末有空".
        assertEquals("4", text(sign, R.id.tv_max_number));
        sign.findViewById(R.id.headRightButton).performClick();
        // The sign screen finishes on save and leaves the update to the service started below.
        assertTrue(sign.isFinishing());
        runUpdateService();
        TestBackend.await(() -> text(screen, R.id.tvSignTip).equals("周末有空"));
        assertEquals("周末有空", backendProfile().getIntro());
    }

    @Test
    public void aCertifiedUserSeesHerTagsAndThoseSheSavesFromTheLabelScreen() {
        open("fy3");
        // The tags load asynchronously; one tag, "温柔", is seeded for "fy3".
        TestBackend.await(() -> screenTags().getChildCount() == 1);
        assertEquals("温柔", ((TextView) screenTags().getChildAt(0)).getText().toString());

        screen.findViewById(R.id.rl_user_label).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectLabelActivity labels = Robolectric.buildActivity(SelectLabelActivity.class, request).setup().get();
        assertEquals("个性标签", text(labels, R.id.headTitle));
        RecyclerView list = labels.findViewById(R.id.ry_label);
        // Waits until both labels are laid out.
        TestBackend.await(() -> list.getChildCount() == 2);
        labels.findViewById(R.id.headRightButton).performClick();
        // Saving with no label chosen is refused with a toast.
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        // Selecting the second label makes the result's "label" extra contain "幽默".
        list.getChildAt(1).findViewById(R.id.item_layout).performClick();
        labels.findViewById(R.id.headRightButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(labels).getResultCode());
        assertTrue(shadowOf(labels).getResultIntent().getStringExtra("label").contains("幽默"));

        // The result goes back to the edit screen, which then shows only the chosen tag in place
        // of "温柔".
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(labels).getResultIntent());
        TestBackend.await(() -> "幽默".equals(((TextView) screenTags().getChildAt(0)).getText().toString()));
        assertEquals(1, screenTags().getChildCount());
    }

    private ViewGroup screenTags() {
        return screen.findViewById(R.id.tf_user_label);
    }

    @Test
    public void aPickedAvatarIsUploadedAndSaved() throws IOException {
        open("fy1");
        // A real 40 by 40 PNG in a temporary file, so the picked URI decodes as an image.
        File picture = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.avatar_img).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker result is a file URI, after which the screen asks for confirmation of the
        // upload.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        DialogFragment confirm = Screens.awaitDialog(screen);
        assertEquals("确定上传？", ((TextView) confirm.getDialog().findViewById(R.id.content)).getText().toString());
        confirm.getDialog().findViewById(R.id.continue_recharge).performClick();
        TestBackend.await(() -> "已更新".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = backendProfile().getAvatarFull();
        // The saved avatar must start with the API URL from the "feiyu.api.url" system property
        // followed by "oss/"; the assertion message shows the actual value if it does not.
        assertTrue(avatar, avatar.startsWith(System.getProperty("feiyu.api.url") + "oss/"));
    }

    @Test
    public void anExpertWritesHisWorkHistory() {
        open("fy5");
        // An expert sees the expert row holding "情感咨询" and no user-label row.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_expert).getVisibility());
        assertEquals("情感咨询", text(screen, R.id.ed_expert));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_user_label).getVisibility());
        screen.findViewById(R.id.ll_work_history).performClick();
        EditWorkHistoryActivity history = next(EditWorkHistoryActivity.class, false);
        ((EditText) history.findViewById(R.id.ed_content)).setText("十年婚恋咨询");
        history.findViewById(R.id.headRightButton).performClick();
        runUpdateService();
        TestBackend.await(() -> text(screen, R.id.tvWorkHistory).equals("十年婚恋咨询"));
    }

    @Test
    public void aPlainUserSeesNoDetailRowsAndAnEmptySignatureIsNotSent() {
        open("fy1");
        // A plain user sees none of the rows for height, vocation, label or work history.
        for (int id : new int[]{R.id.rl_height, R.id.rl_vocation, R.id.rl_user_label, R.id.ll_work_history}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        screen.findViewById(R.id.ll_sign_tip).performClick();
        EditSignActivity sign = next(EditSignActivity.class, false);
        ((EditText) sign.findViewById(R.id.ed_content)).setText("");
        sign.findViewById(R.id.headRightButton).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(nextUpdate());
        assertEquals("喜欢旅行", backendProfile().getIntro());
    }
}
