/*
 * Tests the profile screen shown after sign-up, and the gender screen's failure path, against the
 * test backend. setUp registers a fresh user for 13600000008 and binds OssUploadsService to a real
 * service instance, so the avatar upload can run. It then starts InputUserInfoActivity with that
 * user name and password. Services the app starts are only recorded, so the main test runs them
 * with AccountBackend.runStartedServices() on every poll until the screen finishes. The saved
 * profile and the IM account are then checked.
 */
package cn.evmerix.feiyu.ui.mine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import cn.carbs.android.gregorianlunarcalendar.library.view.GregorianLunarCalendarView;
import com.netease.nimlib.impl.NimServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;

import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.libOss.oss.OssUploadsService;

/** After signing up the user gives avatar, nickname, gender, birthday and signature, and is logged in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSetUpTest extends AppTest {
    /**
     * Replaced in aRefusedLogInClosesTheWaitingDialog by a screen started with a wrong password.
     */
    private InputUserInfoActivity screen;
    /**
     * The user name the backend gave at sign-up; the screen's intent and the IM check both use it.
     */
    private String userName;

    @Before
    public void setUp() {
        AccountBackend.reset();
        AccountRepository.clearUseData();
        // Each run signs up the same mobile after the backend reset.
        userName = AccountBackend.register("13600000008", "fish2024");
        Application app = RuntimeEnvironment.getApplication();
        // The bind returns the binder of a real OssUploadsService, so the screen's binding to the
        // upload service succeeds and uploads run here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OssUploadsService.class),
                Robolectric.setupService(OssUploadsService.class).onBind(null));
        Intent start = new Intent(app, InputUserInfoActivity.class).putExtra("userName", userName).putExtra("password", "fish2024");
        // The user name and password come in as extras, as the sign-up screen passes them on.
        screen = Robolectric.buildActivity(InputUserInfoActivity.class, start).setup().get();
        // Lets the screen's start-up work on the main looper finish before a test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        AccountBackend.restore();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the image picker the avatar tap opens with a temporary copy of the seed avatar, as
     * if the user had picked it.
     */
    private void pickAvatar() throws Exception {
        click(screen.findViewById(R.id.rl_add_avatar));
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The avatar tap must ask for content, not a camera shot.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File photo = File.createTempFile("avatar", ".png");
        Files.copy(Paths.get("stubs/data/oss/seed/avatar.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private void pickBirthday(int year) {
        click(screen.findViewById(R.id.tv_setting_birthday));
        // The birthday calendar is the only fragment at this point, so it is taken as the first.
        DialogFragment calendar = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        ((GregorianLunarCalendarView) calendar.getView().findViewById(R.id.calendarView)).getNumberPickerYear().setValue(year);
        // Confirming sets the birthday on the screen.
        click(calendar.getView().findViewById(R.id.btn_yes));
    }

    @Test
    public void theProfileIsSavedAndTheUserLoggedIn() throws Exception {
        pickAvatar();
        ((EditText) screen.findViewById(R.id.ed_nickname)).setText("小海豚");
        ((EditText) screen.findViewById(R.id.ed_sign)).setText("爱游泳");
        click(screen.findViewById(R.id.rb_man));
        // With all other fields filled, completion is still off until a birthday is picked.
        assertFalse(screen.findViewById(R.id.btn_complete).isEnabled());
        pickBirthday(2000);
        assertTrue(screen.findViewById(R.id.btn_complete).isEnabled());
        click(screen.findViewById(R.id.btn_complete));
        // Each poll runs the services started since the last one, so the upload and the profile
        // save go ahead, and the wait ends when the screen finishes.
        TestBackend.await(() -> {
            AccountBackend.runStartedServices();
            return screen.isFinishing();
        });
        SocialProfileBean saved = AccountRepository.getUserProfiles();
        assertEquals("小海豚", saved.getNickName());
        assertEquals("爱游泳", saved.getIntro());
        // Tapping the man button saves gender 1.
        assertEquals(1, (int) saved.getGender());
        // The age is derived from the birth year: the current year minus 2000.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, (int) saved.getAge());
        // The avatar URL points at the stub OSS store, so the upload took place.
        assertTrue(saved.getAvatarFull().contains("/oss/"));
        assertEquals(userName, NimServer.get().currentAccount());
        assertTrue(AccountRepository.isLogin());
    }

    @Test
    public void aRefusedLogInClosesTheWaitingDialog() throws Exception {
        // A copy of the first screen's intent with a wrong password, so the login after the save
        // is refused.
        Intent start = new Intent(screen.getIntent()).putExtra("password", "fish2099");
        screen = Robolectric.buildActivity(InputUserInfoActivity.class, start).setup().get();
        pickAvatar();
        ((EditText) screen.findViewById(R.id.ed_nickname)).setText("小海豚");
        pickBirthday(2000);
        click(screen.findViewById(R.id.btn_complete));
        // The refused login must close the waiting dialog and leave the screen open.
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aFailedGenderUpdateClosesTheWaitingDialog() {
        // An invalid token makes the gender update fail at the backend.
        AccountRepository.saveToken("expired-token");
        SelectGenderActivity gender = Robolectric.setupActivity(SelectGenderActivity.class);
        click(gender.findViewById(R.id.tv_next));
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(gender.isFinishing());
    }
}
