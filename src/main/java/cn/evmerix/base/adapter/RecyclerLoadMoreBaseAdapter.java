/*
 * Feeds a RecyclerView from an item list with an optional text footer, and drives paging from
 * scrolling. The scroll listener fires OnLoadMoreListener when the footer row comes into view, but
 * only while the footer is in the loading state and no request is open. mLoadingMore stays set
 * until onLoadingMoreComplete() or addFirstPagerData() clears it. Subclasses create and bind item
 * rows through onMyCreateViewHolder and onMyBindView, while the footer row is built here. After
 * each page, callers set the footer state with enableLoadMore() or onLoadEnd().
 */
package cn.evmerix.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with a load-more footer: once enableLoadMore() is called, scrolling to the
 * footer asks the OnLoadMoreListener for the next page, one request at a time, until onLoadEnd().
 *
 * @param <T> item type
 */
public abstract class RecyclerLoadMoreBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Integer.MIN_VALUE keeps the footer type apart from 0, which is the type every item row gets.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_END = 2;

    protected Context mContext;
    private final List<T> mEntities = new ArrayList<>();
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * FOOTER_NONE hides the footer. FOOTER_LOADING shows the loading text and allows requests.
     * FOOTER_END shows the end text and stops them.
     */
    private int mFooterState = FOOTER_NONE;
    /**
     * Set when a request goes out, and it blocks further requests from later scroll events until
     * it is cleared.
     */
    private boolean mLoadingMore;

    public RecyclerLoadMoreBaseAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, can report
                // the last visible position that the check below uses.
                if (mFooterState != FOOTER_LOADING || mLoadingMore || mOnLoadMoreListener == null
                        || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // With 10 items and a footer, getItemCount() is 11, so the request fires once
                // position 10, the footer, is on screen.
                if (layoutManager.findLastVisibleItemPosition() >= getItemCount() - 1) {
                    mLoadingMore = true;
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public abstract RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onMyBindView(RecyclerView.ViewHolder holder, int position);

    public List<T> getEntities() {
        return mEntities;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * More pages exist: the footer shows the loading text and reaching it loads the next page.
     */
    public void enableLoadMore() {
        mFooterState = FOOTER_LOADING;
        notifyDataSetChanged();
    }

    /**
     * The last page is in: the footer shows the end text and nothing more is asked for.
     */
    public void onLoadEnd() {
        mFooterState = FOOTER_END;
        notifyDataSetChanged();
    }

    /**
     * The page request is over (answered or failed); the next scroll may ask again.
     */
    public void onLoadingMoreComplete() {
        mLoadingMore = false;
    }

    public void addFirstPagerData(List<T> data) {
        mEntities.clear();
        if (data != null) {
            mEntities.addAll(data);
        }
        // A fresh first page ends any page request still marked as open, so the next scroll can
        // ask again.
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * This does not clear mLoadingMore, so the caller must still call onLoadingMoreComplete()
     * before the next page can be requested.
     */
    public void addLoadMoreData(List<T> data) {
        if (data != null) {
            mEntities.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        // An empty list shows no footer, so no footer row can come into view and no request fires
        // until items arrive.
        return mFooterState != FOOTER_NONE && !mEntities.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mEntities.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at position size(), just past the last item. Every item row reports type
        // 0, so subclasses always receive 0 as viewType.
        return position == mEntities.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(mContext);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            // This is 12dp converted to pixels; at density 3 it gives 36px of padding above and
            // below.
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(0, padding, 0, padding);
            footer.setTextColor(ContextCompat.getColor(mContext, R.color.black3));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onMyCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any footer state other than FOOTER_LOADING shows the end text. A footer is never bound
        // in FOOTER_NONE, because hasFooter() leaves the row out.
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(mFooterState == FOOTER_LOADING ? "加载中..." : "没有更多了");
        } else {
            onMyBindView(holder, position);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
