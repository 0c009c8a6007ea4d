/*
 * Drives the news screens under Robolectric against the test backend: the topic tabs inside the
 * home page, an article's detail screen and its comment list, and the refusals for a logged-out
 * user, empty text and an unknown article id. Each test starts from a reset backend. Started
 * activities are not launched by themselves, so each step takes the intent the previous screen
 * started and builds that activity. Screens built through open are kept in opened so tearDown can
 * shut them down after the test.
 */
package cn.evmerix.feiyu.ui.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.After;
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
import cn.evmerix.feiyu.ui.index.child.NewCommentActivity;
import cn.evmerix.feiyu.ui.index.child.NewTabFragment;
import cn.evmerix.feiyu.ui.index.child.NewsFragment;
import cn.evmerix.feiyu.ui.recall.Screens;

/** Read the news by topic, open an article and comment on it. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {
    /**
     * Controllers of the screens built through open, in build order. The main FragmentActivity of
     * the first test is built directly, so it is not in here and tearDown leaves it alone.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Resets backend state so the counts asserted below start fresh, e.g. article 93 shows "0"
        // in tv_like.
        TestBackend.reset();
    }

    /** The screens listen on the app-wide EventBus: closed, the next test's events miss them. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Each lifecycle call returns the controller, so the steps chain in Android's order:
            // pause, then stop, then destroy.
            c.pause().stop().destroy();
        }
    }

    /**
     * setup takes the activity through create, start, resume and visible. The controller is
     * recorded for tearDown, and the live activity is returned.
     */
    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The list of the news topic now shown on the 资讯 tab. */
    private static RecyclerView topic(NewsFragment news) {
        // Lets pending layout run, so the pager has attached the page that was just selected.
        Shown.settle();
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            // The pager can keep neighbouring topic pages alive too. The user-visible hint picks
            // the one it marks as current.
            if (f instanceof NewTabFragment && f.getUserVisibleHint()) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        // Reached when no child is a visible NewTabFragment, for example before the topic adapter
        // is set.
        throw new AssertionError("no topic shown");
    }

    /**
     * The cast fails if the id belongs to a view that is not a TextView.
     */
    private static String text(FragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void newsIsReadByTopicAndCommented() {
        // The home screen is IndexFragment hosted in a plain FragmentActivity, so no real main
        // activity is needed.
        TestBackend.login("fy1");
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IndexFragment home = new IndexFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ((ViewPager) home.getView().findViewById(R.id.index_viewpager)).setCurrentItem(2, false);
        // Home pager page 2 must be selected first. Shown.child then finds the NewsFragment among
        // IndexFragment's children.
        NewsFragment news = Shown.child(home, NewsFragment.class);
        ViewPager topics = news.getView().findViewById(R.id.news_viewpager);
        // The topic adapter is set only once topics arrive, so titles can't be read before it is
        // non-null.
        TestBackend.await(() -> topics.getAdapter() != null);
        assertEquals(Arrays.asList("推荐", "情感", "生活"), Arrays.asList(topics.getAdapter().getPageTitle(0),
                topics.getAdapter().getPageTitle(1), topics.getAdapter().getPageTitle(2)));
        RecyclerView all = topic(news);
        // Topic 0 lists both articles, and topic 1 lists only one of them, which checks the
        // filtering by count and order.
        TestBackend.await(() -> Shown.rows(all, R.id.tv_title).size() == 2);
        assertEquals(Arrays.asList("周末去哪儿", "如何经营一段感情"), Shown.rows(all, R.id.tv_title));
        topics.setCurrentItem(1, false);
        RecyclerView love = topic(news);
        TestBackend.await(() -> Shown.rows(love, R.id.tv_title).size() == 1);
        assertEquals(Collections.singletonList("如何经营一段感情"), Shown.rows(love, R.id.tv_title));

        // The row tap starts the detail screen. getNextStartedActivity returns that intent, which
        // open then builds.
        love.getChildAt(0).performClick();
        FragmentActivity article = open(NewDetailActivity.class, shadowOf(main).getNextStartedActivity());
        TestBackend.await(() -> "如何经营一段感情".equals(text(article, R.id.tv_title)));
        // In this test tv_like tracks the comment count: "0" at first, "1" after one comment, "2"
        // after two.
        assertEquals("0", text(article, R.id.tv_like));
        EditText input = article.findViewById(R.id.ed_input);
        input.setText("说得对");
        // Sending goes through the keyboard's send action, which onEditorAction hands to the
        // field's listener.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestBackend.await(() -> "1".equals(text(article, R.id.tv_like)));
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());

        // Tapping the count starts the comment list of the same article, which already holds the
        // comment above.
        article.findViewById(R.id.tv_like).performClick();
        FragmentActivity comments = open(NewCommentActivity.class, shadowOf(article).getNextStartedActivity());
        TestBackend.await(() -> Shown.rows(comments.findViewById(R.id.recyclerView), R.id.tv_comment).size() == 1);
        ((EditText) comments.findViewById(R.id.ed_content)).setText("同意");
        comments.findViewById(R.id.btn_send).performClick();
        TestBackend.await(() -> Shown.rows(comments.findViewById(R.id.recyclerView), R.id.tv_comment).size() == 2);
        // Newest first: the comment sent from the list comes before the one sent from the article.
        assertEquals(Arrays.asList("同意", "说得对"), Shown.rows(comments.findViewById(R.id.recyclerView), R.id.tv_comment));
        // The article screen stays alive behind the list and picks up the new count without being
        // reopened.
        assertEquals("2", text(article, R.id.tv_like));
        // Checks the backend side: both comments are stored under belongsTargetId 93, the id of
        // this article.
        assertEquals(2, Screens.get("logic-feed/discuss:discusses?belongsTargetId=93").getAsJsonObject().get("totalElements").getAsInt());
    }

    @Test
    public void aCommentNeedsTextAndALoginAndAMissingArticleSaysSo() {
        // Opens article 93 directly through the mNewId extra, with nobody logged in, since setUp
        // only resets.
        FragmentActivity article = open(NewDetailActivity.class, new Intent().putExtra("mNewId", 93)
                .setClassName("cn.evmerix.feiyu", NewDetailActivity.class.getName()));
        TestBackend.await(() -> "如何经营一段感情".equals(text(article, R.id.tv_title)));
        EditText input = article.findViewById(R.id.ed_input);
        input.setText("说得对");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // With no login, sending starts the phone login screen instead of posting.
        assertEquals("cn.evmerix.feiyu.ui.mine.login.LoginByPhoneActivity",
                shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        TestBackend.login("fy1");
        // Once logged in, empty text is refused with a toast.
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // Id 999 has no article, so the screen shows the "记录不存在" toast.
        open(NewDetailActivity.class, new Intent().putExtra("mNewId", 999)
                .setClassName("cn.evmerix.feiyu", NewDetailActivity.class.getName()));
        TestBackend.await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With no filter, the backend holds no comment at all, so none of the refused attempts
        // stored one.
        assertEquals(0, Screens.get("logic-feed/discuss:discusses").getAsJsonObject().get("totalElements").getAsInt());
    }
}
