/*
 * Tests SearchActivity against the test backend: hot tags, tag suggestions while typing, the
 * search history, and the three result tabs for tag, partner ID and nickname. setUp logs in fy1
 * and opens the screen through Companion.start and the started intent. It keeps the activity and
 * its search box in fields for the tests to use. Result lists are reached through the fragment
 * tagged "fragment_search_result" and its pager, and rows are read only after waiting on the
 * backend.
 */
package cn.evmerix.feiyu.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

/** Search hosts by tag, ID or nickname, with the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {
    /**
     * Replaced when a test recreates the screen, so resultList reads the live instance.
     */
    private SearchActivity search;
    /**
     * Must be looked up again on the new search after a recreate.
     */
    private EditText box;

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy1");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // start lives on the Kotlin Companion. Its intent is taken from home and built here.
        SearchActivity.Companion.start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        box = search.findViewById(R.id.edit_search);
    }

    @Test
    public void byNicknameThenByATagSuggestedWhileTyping() {
        LabelsView hot = search.findViewById(R.id.lv_hot);
        // Hot tags come from the backend, and four labels mean the load is done.
        TestBackend.await(() -> hot.getChildCount() == 4);
        assertEquals(Arrays.asList("温柔", "幽默", "情感咨询", "职场规划"), labels(hot));

        box.setText("晴");
        // Typing "晴" alone, before any search, leads to one search-missings entry on the backend,
        // and the test waits for it.
        TestBackend.await(() -> DiscoverHttp.list("face-live-social/social:search-missings").size() == 1);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Text that is not a number lands on tab 2, the nickname tab.
        RecyclerView byName = resultList(2);
        TestBackend.await(() -> Shown.rows(byName, R.id.tv_search_contacts_name).size() == 1);
        assertEquals(Collections.singletonList("晴天"), Shown.rows(byName, R.id.tv_search_contacts_name));

        // An empty box shows the history, which now holds the last search.
        box.setText("");
        LabelsView history = search.findViewById(R.id.lv_search_history);
        assertEquals(Collections.singletonList("晴"), labels(history));

        box.setText("温");
        LabelsView suggested = search.findViewById(R.id.lv_labe);
        // "温" suggests a single tag. Tapping it puts "温柔" in the box and searches by tag on tab 0.
        TestBackend.await(() -> suggested.getChildCount() == 1);
        suggested.getChildAt(0).performClick();
        assertEquals("温柔", box.getText().toString());
        RecyclerView byTag = resultList(0);
        TestBackend.await(() -> Shown.rows(byTag, R.id.tv_search_contacts_name).size() == 1);
        assertEquals(Collections.singletonList("晴天"), Shown.rows(byTag, R.id.tv_search_contacts_name));
        // Newest first: the tag search stands before the earlier text search.
        assertEquals(Arrays.asList("温柔", "晴"), labels(history));
    }

    @Test
    public void aNumberIsSearchedAsAnIdAndAnEmptySearchIsRefused() {
        // The box is still empty, so the search is refused with a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("输入内容", ShadowToast.getTextOfLatestToast());

        // A short number is searched as a partner ID: "5" finds fy5 on tab 1.
        box.setText("5");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView byId = resultList(1);
        TestBackend.await(() -> Shown.rows(byId, R.id.tv_search_contacts_name).size() == 1);
        assertEquals(Collections.singletonList("李老师"), Shown.rows(byId, R.id.tv_search_contacts_name));

        // Lets the row lay out before the tap. The tap starts fy5's profile with userName as the
        // extra.
        Shown.settle();
        ((ViewGroup) byId.getChildAt(0)).performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(AnchorInfoDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("fy5", profile.getStringExtra("userName"));
    }

    @Test
    public void aMobileNumberIsSearchedAsANickname() {
        // An eleven-digit number is not taken as an ID. It goes to the nickname tab, which stays
        // empty.
        box.setText("13800000001");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView byName = resultList(2);
        // settle rather than await, since the expected list is empty and nothing would end the
        // wait.
        TestBackend.settle();
        assertTrue(Shown.rows(byName, R.id.tv_search_contacts_name).isEmpty());
    }

    @Test
    public void closingTheSearchWhileItsHotTagsLoadIsQuiet() {
        // A second screen is built and torn down before its hot tags arrive. Their late answer
        // must not toast.
        Robolectric.buildActivity(SearchActivity.class, search.getIntent()).create().start().stop().destroy();
        TestBackend.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterTheScreenIsRecreatedANewSearchFillsTheShownTabs() {
        // A separate screen searches once, so its result tabs exist before it is recreated.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, search.getIntent()).setup();
        EditText first = screen.get().findViewById(R.id.edit_search);
        first.setText("5");
        first.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Shown.settle();
        // recreate returns a new activity instance, so search and box point to it from here on.
        search = screen.recreate().get();
        box = search.findViewById(R.id.edit_search);
        box.setText("晴");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView byName = resultList(2);
        TestBackend.await(() -> Shown.rows(byName, R.id.tv_search_contacts_name).equals(Collections.singletonList("晴天")));
    }

    /** The result list of a tab: 0 tag, 1 partner ID, 2 nickname. */
    private RecyclerView resultList(int tab) {
        Shown.settle();
        Fragment results = search.getSupportFragmentManager().findFragmentByTag("fragment_search_result");
        ViewPager tabs = results.getView().findViewById(R.id.viewpager);
        // Selects the tab first. instantiateItem then returns the page the adapter already holds
        // for that position.
        tabs.setCurrentItem(tab, false);
        Fragment page = (Fragment) tabs.getAdapter().instantiateItem(tabs, tab);
        return page.getView().findViewById(R.id.recyclerView);
    }

    private static List<String> labels(LabelsView view) {
        Shown.settle();
        List<String> texts = new ArrayList<>();
        // Reads every child as a TextView, so a child of another kind would fail the cast.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            texts.add(((TextView) child).getText().toString());
        }
        return texts;
    }
}
