/*
 * Robolectric test that SystemMessageActivity, opened on its own for fy1, shows a system notice's
 * title and text.
 */
package cn.evmerix.feiyu.ui.message;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Reading the system notices.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest extends AppTest {

    @Test
    public void systemNoticeShowsWithItsTitleAndText() {
        TestBackend.reset();
        TestBackend.login("fy1");
        View screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get().getWindow().getDecorView();
        // The title is awaited because the notice loads after setup, so the text check after it
        // needs no wait.
        TestBackend.await(() -> Views.withText(screen, "欢迎来到飞鱼") != null);
        assertNotNull(Views.withText(screen, "祝你玩得开心"));
    }
}
