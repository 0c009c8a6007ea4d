/*
 * Checks the block list reached from the settings page. setUp logs in as "fy1" and blocks users 3
 * and 4 through the repository. It waits for each answer before making the next request. The test
 * opens the list from SettingActivity, unblocks the first row, clears the rest with the header
 * button and presses that button again on the empty list.
 */
package cn.evmerix.feiyu.ui.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.ui.index.Shown;
import cn.evmerix.feiyu.ui.mine.login.AccountBackend;

/** The block list from the settings: the blocked users listed, one unblocked, then all of them at once. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest extends AppTest {
    @Before
    public void setUp() {
        AccountBackend.reset();
        TestBackend.login("fy1");
        // Each addBlacklist callback appends one answer, so the count of answers shows when each
        // call has returned and both blocks are stored before any screen opens.
        List<Object> answers = new ArrayList<>();
        new SocialProfilesRepository().addBlacklist(3, answers::add);
        TestBackend.await(() -> answers.size() == 1);
        new SocialProfilesRepository().addBlacklist(4, answers::add);
        TestBackend.await(() -> answers.size() == 2);
    }

    @After
    public void tearDown() {
        AccountBackend.restore();
    }

    @Test
    public void blockedUsersAreRemovedOneByOneOrAllAtOnce() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.rl_black_list).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The settings row only records the started activity, so the list screen is built from the
        // captured intent to get the same extras.
        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestBackend.await(() -> Shown.rows(list, R.id.tv_name).size() == 2);
        assertEquals(Arrays.asList("晴天", "月亮"), Shown.rows(list, R.id.tv_name));

        // Unblocks the first row, "晴天", which leaves only "月亮".
        list.getChildAt(0).findViewById(R.id.tv_right).performClick();
        TestBackend.await(() -> Shown.rows(list, R.id.tv_name).equals(Arrays.asList("月亮")));

        screen.findViewById(R.id.headRightButton).performClick();
        TestBackend.await(() -> Shown.rows(list, R.id.tv_name).isEmpty());
        // On an empty list the header button only shows the toast "暂无黑名单".
        screen.findViewById(R.id.headRightButton).performClick();
        assertEquals("暂无黑名单", ShadowToast.getTextOfLatestToast());
    }
}
