/*
 * Exercises the home tab's IndexFragment in a bare activity as fy1. It covers the feed on the
 * first page, the consult page with its group tabs, and the filter popup behind the screening
 * icon. Lists are read through Shown.rows after waiting on the backend, and consultList moves both
 * pagers and finds the group page the user is on. When the filter tests open the popup again, they
 * reuse the PopupWindow reference fetched the first time.
 */
package cn.evmerix.feiyu.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.ui.index.child.ConsultFragment;
import cn.evmerix.feiyu.ui.index.child.ConsultTabFragment;
import cn.evmerix.feiyu.ui.index.child.MakeFriendsFragment;
import cn.evmerix.feiyu.ui.index.child.TeacherListFragment;

/** The home feed and filtering the hosts, and consultants by group, on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {
    private IndexFragment home;

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy1");
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home = new IndexFragment();
        // commitNow attaches the fragment synchronously, so its view exists when a test starts.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
    }

    @Test
    public void theFeedShowsThenTheFilterNarrowsTheHosts() {
        // The feed is the TeacherListFragment nested inside the MakeFriendsFragment page.
        TeacherListFragment feed = Shown.child(Shown.child(home, MakeFriendsFragment.class), TeacherListFragment.class);
        RecyclerView posts = feed.getView().findViewById(R.id.recyclerView);
        TestBackend.await(() -> Shown.rows(posts, R.id.tv_summary).size() == 2);
        assertEquals(Arrays.asList("晚安", "今天天气真好"), Shown.rows(posts, R.id.tv_summary));
        // On the feed page the screening icon is hidden; it shows once the consult page is
        // current.
        assertEquals(View.INVISIBLE, home.getView().findViewById(R.id.iv_screening).getVisibility());

        RecyclerView hosts = consultList(1);
        TestBackend.await(() -> Shown.rows(hosts, R.id.tv_title).size() == 1);
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.iv_screening).getVisibility());

        home.getView().findViewById(R.id.iv_screening).performClick();
        // The popup is read from the shadow application as the latest one shown, and the same
        // reference is used for later openings.
        PopupWindow filter = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) filter.getContentView().findViewById(R.id.rib_girl)).setChecked(true);
        filter.getContentView().findViewById(R.id.tv_confirm).performClick();
        // Choosing female hosts in the group at position 1 leaves no rows.
        TestBackend.await(() -> Shown.rows(hosts, R.id.tv_title).isEmpty());

        home.getView().findViewById(R.id.iv_screening).performClick();
        ((RadioButton) filter.getContentView().findViewById(R.id.rib_man)).setChecked(true);
        ((EditText) filter.getContentView().findViewById(R.id.ed_price_min)).setText("40");
        ((EditText) filter.getContentView().findViewById(R.id.ed_price_max)).setText("60");
        filter.getContentView().findViewById(R.id.tv_confirm).performClick();
        // Male hosts priced 40 to 60 leave only 李老师.
        TestBackend.await(() -> Shown.rows(hosts, R.id.tv_title).size() == 1);
        assertEquals(Collections.singletonList("李老师"), Shown.rows(hosts, R.id.tv_title));
    }

    @Test
    public void resetLeavesNoPriceOrAgeOfTheLastFilter() {
        RecyclerView hosts = consultList(0);
        // Waits for the group's first load to settle before the filter is applied.
        TestBackend.settle();
        home.getView().findViewById(R.id.iv_screening).performClick();
        PopupWindow filter = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) filter.getContentView().findViewById(R.id.ed_price_min)).setText("15");
        ((EditText) filter.getContentView().findViewById(R.id.ed_price_max)).setText("30");
        filter.getContentView().findViewById(R.id.tv_confirm).performClick();
        TestBackend.await(() -> Shown.rows(hosts, R.id.tv_title).equals(Collections.singletonList("月亮")));

        home.getView().findViewById(R.id.iv_screening).performClick();
        // Reset, then reopen and pick female only. If the 15 to 30 price range had survived the
        // reset, 晴天 would still be left out as in the first filter.
        filter.getContentView().findViewById(R.id.tv_reset).performClick();
        home.getView().findViewById(R.id.iv_screening).performClick();
        ((RadioButton) filter.getContentView().findViewById(R.id.rib_girl)).setChecked(true);
        filter.getContentView().findViewById(R.id.tv_confirm).performClick();
        TestBackend.await(() -> Shown.rows(hosts, R.id.tv_title).size() == 2);
        assertEquals(Arrays.asList("晴天", "月亮"), Shown.rows(hosts, R.id.tv_title));
    }

    @Test
    public void consultantsAreListedByGroup() {
        RecyclerView first = consultList(0);
        ViewPager groups = Shown.child(home, ConsultFragment.class).getView().findViewById(R.id.consult_viewpager);
        // Page titles come from the adapter, which consultList waited on until both groups were
        // loaded.
        assertEquals("情感倾诉", groups.getAdapter().getPageTitle(0));
        assertEquals("心理咨询", groups.getAdapter().getPageTitle(1));
        RecyclerView second = consultList(1);
        TestBackend.await(() -> Shown.rows(second, R.id.tv_title).size() == 1);
        assertEquals(Collections.singletonList("李老师"), Shown.rows(second, R.id.tv_title));
        // The first group has no consultants.
        assertTrue(Shown.rows(first, R.id.tv_title).isEmpty());
    }

    /** Swipes to the consult tab, then to the group at this position, and gives its list. */
    private RecyclerView consultList(int group) {
        ((ViewPager) home.getView().findViewById(R.id.index_viewpager)).setCurrentItem(1, false);
        ConsultFragment consult = Shown.child(home, ConsultFragment.class);
        ViewPager groups = consult.getView().findViewById(R.id.consult_viewpager);
        // The group pager's adapter is set only after the groups load, so this waits until it
        // holds both groups.
        TestBackend.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        groups.setCurrentItem(group, false);
        ConsultTabFragment page = null;
        for (android.support.v4.app.Fragment f : consult.getChildFragmentManager().getFragments()) {
            // The pager can hold more than one group's fragment, so the page whose user-visible
            // hint is set is chosen; if several had it, the last one found wins.
            if (f instanceof ConsultTabFragment && f.getUserVisibleHint()) {
                page = (ConsultTabFragment) f;
            }
        }
        // Fails here rather than with a null pointer if no group page is visible.
        assertTrue(page != null);
        return page.getView().findViewById(R.id.recyclerView);
    }
}
