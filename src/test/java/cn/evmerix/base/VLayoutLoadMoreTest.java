/*
 * Drives BaseVLayoutLoadmoreActivity paging under Robolectric without a network. The activity only
 * records each page request as a string, and the tests feed pages into its first-load and
 * load-more callbacks by hand. scroll() nudges the list so the base class sees a scroll. The
 * assertions then check which requests followed, the adapter's entities, the footer text and the
 * empty view. The recorded strings show the page numbers the base class hands out: 0 for a first
 * load and the next page for load-more, with a page length of 20.
 */
package cn.evmerix.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evmerix.data.base.BaseVLayoutAdapter;
import cn.evmerix.data.base.BaseVLayoutConfigBuilder;
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.AppTest;

@RunWith(RobolectricTestRunner.class)
public class VLayoutLoadMoreTest extends AppTest {

    /**
     * Single-type adapter that shows each entity as plain text.
     */
    public static class NamesAdapter extends BaseVLayoutAdapter<String, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getEntities().get(position));
        }

        @Override
        public int getMyItemViewType(int position) {
            return 0;
        }
    }

    public static class NamesActivity extends BaseVLayoutLoadmoreActivity<String> {
        final NamesAdapter adapter = new NamesAdapter();
        final List<String> requests = new ArrayList<>();

        @Override
        public int getLayoutResId() {
            // Borrowed layout. vLayoutConfig() looks up R.id.recyclerView in it.
            return R.layout.dialog_default_bottom_sheet;
        }

        @Override
        public void initView() {
        }

        @Override
        public BaseVLayoutConfigBuilder.VLayoutConfigBean vLayoutConfig() {
            return BaseVLayoutConfigBuilder.newBuilder()
                    .setRecyclerView((RecyclerView) findViewById(R.id.recyclerView))
                    .addBaseVLayoutAdapter(adapter, true)
                    .setAutoSetEmptyView(true)
                    .setLoadMoreTipsText("加载中...", "到底了")
                    .build();
        }

        @Override
        public void initData() {
            firstLoad();
        }

        @Override
        public void firstLoad() {
            // Records the request instead of fetching. getPageNumber(true) is the first page's
            // number, 0 in these tests.
            requests.add("first " + getPageNumber(true) + "/" + getPageLength());
        }

        @Override
        public void loadMore() {
            requests.add("more " + getPageNumber(false));
        }
    }

    /**
     * Builds one page of results. hasNext false marks it as the last page.
     */
    private static <T> ListData<T> page(boolean hasNext, T... items) {
        ListData<T> data = new ListData<>();
        data.list = new ArrayList<>(Arrays.asList(items));
        data.hasNext = hasNext;
        return data;
    }

    /**
     * Takes a raw callback type so a ListData of any element type can be delivered. Success comes
     * before complete, as when a request finishes.
     */
    @SuppressWarnings("unchecked")
    private static void deliver(cn.evmerix.data.data.callBack.DataListCallBack callBack, ListData<?> data) {
        callBack.onSuccess(data);
        callBack.onComplete();
    }

    private static void scroll(RecyclerView list) {
        // Idling before the scroll runs pending layout so the list has children. Idling after runs
        // whatever the scroll posted.
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstPageIsShownAndTheNextIsAppendedOnScrollUntilTheLast() {
        NamesActivity activity = Robolectric.buildActivity(NamesActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("first 0/20"), activity.requests);

        deliver(activity.getFirstLoadCallback(), page(true, "a", "b"));
        scroll(list);
        // A first page with more to come lets the scroll ask for page 1.
        assertEquals(Arrays.asList("first 0/20", "more 1"), activity.requests);

        deliver(activity.getLoadMoreCallback(), page(false, "c"));
        // Load-more appends to the first page's entries rather than replacing them.
        assertEquals(Arrays.asList("a", "b", "c"), activity.adapter.getEntities());
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 is the footer, right after the three entries. With no next page it shows the
        // end text.
        TextView footer = (TextView) list.getLayoutManager().findViewByPosition(3);
        assertEquals("到底了", footer.getText().toString());

        scroll(list);
        // No further request is made once the last page has arrived.
        assertEquals(2, activity.requests.size());

        // a pull-to-refresh style reload starts again from the first page and replaces the list
        activity.firstLoad();
        deliver(activity.getFirstLoadCallback(), page(true, "x"));
        assertEquals(Arrays.asList("x"), activity.adapter.getEntities());
        assertEquals("first 0/20", activity.requests.get(2));
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() {
        NamesActivity activity = Robolectric.buildActivity(NamesActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        deliver(activity.getFirstLoadCallback(), page(true, "a", "b"));
        scroll(list);

        DataListCallBack<String> more = activity.getLoadMoreCallback();
        more.onError(ApiErrorBean.create("网络访问出现错误，请稍后重试"));
        more.onComplete();
        scroll(list);
        // The failed page 1 is asked for again rather than skipped to page 2.
        assertEquals(Arrays.asList("first 0/20", "more 1", "more 1"), activity.requests);
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() {
        NamesActivity activity = Robolectric.buildActivity(NamesActivity.class).setup().get();
        View empty = activity.findViewById(R.id.base_empty_layout);

        deliver(activity.getFirstLoadCallback(), page(false));
        // An empty first page shows the empty layout, and a later non-empty one hides it.
        assertEquals(View.VISIBLE, empty.getVisibility());

        deliver(activity.getFirstLoadCallback(), page(false, "a"));
        assertEquals(View.GONE, empty.getVisibility());
    }
}
