/*
 * Builds a vertical VLayout list from a config bean supplied by the subclass and tracks paging
 * with a page counter, a has-more flag and a loading flag. onCreate fixes the order: layout,
 * initView, config and adapters, then initData. A pull resets the page and calls either
 * firstLoad() or the config's own listener. A scroll that settles near the end advances the page
 * and calls loadMore(). The two callback factories fill or extend the paged adapter, set the
 * footer text from hasNext and clear the loading flag on completion.
 */
package cn.evmerix.data.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.R;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;

/**
 * 在BaseHeadActivity基础上带有加载更多功能以及标准VLayout刷新加载配置; the activity twin of
 * BaseVLayoutLoadmoreFragment, with the same paging rules.
 *
 * @param <T> 列表数据类型
 */
public abstract class BaseVLayoutLoadmoreActivity<T> extends BaseHeadActivity {
    private int pageLength = 20;
    private int pageNumber = 0;
    private boolean mHasMore = true;
    private boolean isLoading = false;
    /**
     * initVLayout replaces this default with the config's value, which defaults to false, so
     * automatic empty-view switching is off unless the builder turns it on.
     */
    private boolean isAutoSetEmptyView = true;
    private int beforeLoadMoreItemCount = 5;

    private SwipeRefreshLayout refreshLayout;
    private BaseVLayoutAdapter mMLoadMoreAdapter;
    private RecyclerView mRecyclerView;
    private BaseVLayoutConfigBuilder.VLayoutConfigBean mConfigBean;
    private DelegateAdapter mDelegateAdapter;
    private BaseFootTipsAdapter mFootTipsAdapter;
    private DataListCallBack<T> loadCallback;

    @LayoutRes
    public abstract int getLayoutResId();

    /**
     * Runs after the layout is set and before vLayoutConfig().
     */
    public abstract void initView();

    public abstract BaseVLayoutConfigBuilder.VLayoutConfigBean vLayoutConfig();

    /**
     * Runs last, once the adapters are attached.
     */
    public abstract void initData();

    public abstract void firstLoad();

    /**
     * Called when a scroll nears the end of the list, with the page number already advanced.
     */
    public abstract void loadMore();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initView();
        initVLayout();
        initData();
    }

    private void initVLayout() {
        mConfigBean = vLayoutConfig();
        // A missing config or list fails here with a NullPointerException rather than later, at
        // the first scroll or response.
        if (mConfigBean == null) {
            throw new NullPointerException("VLayoutConfig未初始化");
        }
        mRecyclerView = mConfigBean.recyclerView;
        if (mRecyclerView == null) {
            throw new NullPointerException("RecyclerView未初始化");
        }
        // The bean's page is the starting page and is read again on every reset, so a config with
        // page 1 restarts at 1, not 0.
        pageNumber = mConfigBean.page;
        pageLength = mConfigBean.pageSize;
        isAutoSetEmptyView = mConfigBean.isAutoSetEmptyView;
        beforeLoadMoreItemCount = mConfigBean.beforeLoadMoreItemCount;
        loadCallback = mConfigBean.loadCallback;

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this, VirtualLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(mConfigBean.openRecycleChildrenOnDetach);
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager, true);
        mRecyclerView.setAdapter(mDelegateAdapter);

        setRefreshLayout();
        // Sub-adapters are stacked in the order added: the plain adapters first, then the paged
        // adapter, then the footer at the bottom.
        for (BaseVLayoutAdapter adapter : mConfigBean.adapterList) {
            mDelegateAdapter.addAdapter(adapter);
        }
        setLoadMoreAdapter();
        mFootTipsAdapter = new BaseFootTipsAdapter(this);
        mDelegateAdapter.addAdapter(mFootTipsAdapter);
        mFootTipsAdapter.setTipContent(mConfigBean.loadingText);
        mFootTipsAdapter.setShow(mConfigBean.showLoadMoreTipsView);
    }

    private void setRefreshLayout() {
        refreshLayout = mConfigBean.swipeRefreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // With a custom listener, the page is reset and loading is marked, but
                    // firstLoad() is not called, so the listener must start the request itself.
                    if (mConfigBean.swipeRefreshListener != null) {
                        preFirstLoad(false);
                        mConfigBean.swipeRefreshListener.onRefresh();
                    } else {
                        preFirstLoad(true);
                    }
                }
            });
        }
    }

    private void setLoadMoreAdapter() {
        mMLoadMoreAdapter = mConfigBean.loadMoreAdapter;
        if (mMLoadMoreAdapter != null) {
            mDelegateAdapter.addAdapter(mMLoadMoreAdapter);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getAdapter().getItemCount();
                    // Checked only when the scroll state changes. The total counts every row of
                    // the delegate, including the other adapters and the footer: with 30 rows and
                    // a threshold of 5, the load fires once the last visible position is 25 or
                    // more. A value of 0 or -1 (no rows) never triggers. mHasMore and isLoading
                    // stop requests after the last page and while another request is pending.
                    if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - beforeLoadMoreItemCount && mHasMore && !isLoading) {
                        // The page advances before loadMore(), so the subclass reads the new
                        // number with getPageNumber(false).
                        pageNumber++;
                        isLoading = true;
                        loadMore();
                    }
                }
            });
        }
    }

    private void preFirstLoad(boolean callFirstLoad) {
        pageNumber = mConfigBean.page;
        // Marking loading here blocks scroll-triggered pages while the first page is fetched; the
        // first-load onComplete clears the flag.
        isLoading = true;
        if (callFirstLoad) {
            firstLoad();
        }
    }

    /**
     * 获取页码，需要时重置为初始页码并标记为正在加载
     *
     * @param reset 是否需要重置页码 （主要用于重新加载）
     */
    public int getPageNumber(boolean reset) {
        if (reset) {
            isLoading = true;
            // The bean is null before initVLayout runs, so a reset at that point only marks
            // loading and leaves the page unchanged.
            if (mConfigBean != null) {
                pageNumber = mConfigBean.page;
            }
        }
        return pageNumber;
    }

    public int getPageLength() {
        return pageLength;
    }

    /**
     * Callback for a first page: replaces the list and switches the empty view.
     */
    public DataListCallBack<T> getFirstLoadCallback() {
        return new DataListCallBack<T>() {
            @Override
            public void onSuccess(ListData<T> listData) {
                // The empty view shows only for an empty page with the auto setting on; in every
                // other case it is hidden. The list must not be null here.
                if (isAutoSetEmptyView && listData.getList().size() == 0)
                    getBaseEmptyView().showEmptyView();
                else
                    getBaseEmptyView().hideEmptyView();
                mHasMore = listData.isHasNext();
                // The page's own callback gets the response before the adapter is refilled, so it
                // still sees the adapter's old items.
                if (loadCallback != null) {
                    loadCallback.onSuccess(listData);
                }
                mMLoadMoreAdapter.setData(listData.getList());
                // The footer text follows hasNext only while the footer is shown.
                if (mConfigBean.showLoadMoreTipsView)
                    mFootTipsAdapter.setTipContent(mHasMore ? mConfigBean.loadingText : mConfigBean.loadEndText);
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                ToastHelper.ShowToast(apiErrorBean.getInfo(), BaseVLayoutLoadmoreActivity.this);
                // A failed first page clears the list and shows the empty view whatever the auto
                // setting is.
                mMLoadMoreAdapter.setData(new ArrayList<T>());
                if (loadCallback != null) {
                    loadCallback.onError(apiErrorBean);
                }
                getBaseEmptyView().showEmptyView();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                getBaseLoadingView().hideLoading();
                if (loadCallback != null) {
                    loadCallback.onComplete();
                }
                // Cleared last, after the spinners are hidden and the page's callback has run, so
                // a scroll can start another load only from then on.
                isLoading = false;
            }
        };
    }

    /**
     * Callback for a following page: appends to the list.
     */
    public DataListCallBack<T> getLoadMoreCallback() {
        return new DataListCallBack<T>() {
            @Override
            public void onSuccess(ListData<T> listData) {
                mHasMore = listData.isHasNext();
                if (loadCallback != null)
                    loadCallback.onSuccess(listData);
                mMLoadMoreAdapter.addData(listData.getList());
                if (mConfigBean.showLoadMoreTipsView)
                    mFootTipsAdapter.setTipContent(mHasMore ? mConfigBean.loadingText : mConfigBean.loadEndText);
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                // Undoes the increment made by the scroll trigger, so the next qualifying scroll
                // asks for the same page; mHasMore is left as it was, so retrying stays possible.
                pageNumber--;
                ToastHelper.ShowToast(apiErrorBean.getInfo(), BaseVLayoutLoadmoreActivity.this);
                if (loadCallback != null)
                    loadCallback.onError(apiErrorBean);
            }

            @Override
            public void onComplete() {
                // Cleared after success and after failure alike, which lets the scroll trigger
                // fire again.
                isLoading = false;
                if (loadCallback != null)
                    loadCallback.onComplete();
            }
        };
    }
}
