/*
 * Checks the settings page: logging out, opening the agreement texts and clearing the image cache.
 * setUp logs in as "fy1" on the account backend and in the IM kit. Each test opens SettingActivity
 * itself through open(), so the cache test can write its file first. Clicks drain the main looper,
 * so the dialog or the started activity is in place for the next step.
 */
package cn.evmerix.feiyu.ui.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.impl.NimServer;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.CommonRuleWebActivity;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.ui.mine.login.AccountBackend;

/** The settings page: log out, rules and agreements, clear the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTest {
    /**
     * Set by open() rather than by setUp.
     */
    private SettingActivity screen;

    @Before
    public void setUp() {
        AccountBackend.reset();
        TestBackend.login("fy1");
        // Logs into the IM as well, so the log-out test can see the current IM account cleared.
        NimUIKit.login(new LoginInfo("fy1", "fy1"), null);
    }

    @After
    public void tearDown() {
        AccountBackend.restore();
    }

    private void open() {
        // Kept out of setUp so the cache test can put a file in the cache before the screen
        // measures it.
        screen = Robolectric.setupActivity(SettingActivity.class);
    }

    /**
     * Drains the main looper after the click, so the dialog or activity it leads to is ready.
     */
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logOutClearsTheAccountAndTheImAndGoesBackToStart() {
        open();
        click(screen.findViewById(R.id.tv_logOut));
        // The confirmation dialog is the first fragment the activity holds after the click.
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().getFragments().get(0);
        assertEquals("你确定要退出登录么？", ((TextView) confirm.getView().findViewById(R.id.content)).getText().toString());
        // Pressing the dialog's confirm button must log out of both the account and the IM, finish
        // the screen and start the main screen.
        click(confirm.getView().findViewById(R.id.continue_recharge));
        assertFalse(AccountRepository.isLogin());
        assertNull(NimServer.get().currentAccount());
        assertTrue(screen.isFinishing());
        // The start screen is opened with the "log_out" extra set to true.
        Intent start = shadowOf(screen).getNextStartedActivity();
        assertEquals("cn.evmerix.feiyu.MainActivity", start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("log_out", false));
    }

    @Test
    public void theUserAndHostAgreementRowsOpenTheirTexts() {
        open();
        // Each row must open a page titled with the row's name, whose loaded HTML holds that
        // agreement's heading.
        assertTrue(openedText(R.id.rlUserAgreement, "用户协议").contains("<p>用户注册协议</p>"));
        assertTrue(openedText(R.id.rlAnchorProtocol, "主播协议").contains("<p>主播协议</p>"));
    }

    /** Taps a row of rules and gives the text of the page it opens, checking the page's title. */
    private String openedText(int row, String title) {
        click(screen.findViewById(row));
        // The tap only records the started activity, so the page is built from that intent in
        // order to load its text.
        Intent started = shadowOf(screen).getNextStartedActivity();
        CommonRuleWebActivity page = Robolectric.buildActivity(CommonRuleWebActivity.class, started).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        // The text is loaded asynchronously through loadDataWithBaseURL, so this waits for the
        // first load before reading the title and the data.
        TestBackend.await(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals(title, ((TextView) page.findViewById(cn.evmerix.base.R.id.headTitle)).getText().toString());
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void clearCacheEmptiesTheImageCache() throws IOException {
        // Writes 4096 bytes into Glide's photo cache directory before the screen opens, so the
        // size the screen shows differs from zero.
        File cached = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "cached.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        open();
        TextView size = screen.findViewById(R.id.cache_size);
        // Zero bytes formatted for this context is the expected text of an empty cache.
        String empty = Formatter.formatFileSize(screen, 0);
        assertNotEquals(empty, size.getText().toString());
        // After the clear, the label shows the zero size and the file written above is gone.
        click(screen.findViewById(R.id.clear_cache));
        assertEquals(empty, size.getText().toString());
        assertFalse(cached.exists());
    }
}
