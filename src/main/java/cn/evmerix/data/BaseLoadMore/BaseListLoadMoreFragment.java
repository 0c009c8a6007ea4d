/*
 * Gives a BaseHeadFragment the same zero-based page counter, adapter and refresh wiring, and
 * response callbacks as the activity version. The footer and the pull call the overridable
 * loadMore() and firstLoad(), which move the counter first. The callbacks fill the adapter, switch
 * load-more from hasNext and roll the counter back when a following page fails.
 */
package cn.evmerix.data.BaseLoadMore;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.evmerix.base.adapter.RecyclerLoadMoreBaseAdapter;
import cn.evmerix.base.base.BaseHeadFragment;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;

/**
 * BaseHeadFragment with a paged RecyclerLoadMoreBaseAdapter list. Subclasses call super.firstLoad()
 * / super.loadMore() first, then request getPageNumber() with the matching callback.
 *
 * @param <T> 列表数据类型
 */
public abstract class BaseListLoadMoreFragment<T> extends BaseHeadFragment {

    private int pageNumber = 0;
    private int pageLength = 20;
    private RecyclerLoadMoreBaseAdapter<T> loadMoreAdapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Back to the first page.
     */
    public void firstLoad() {
        pageNumber = 0;
    }

    /**
     * On to the next page.
     */
    public void loadMore() {
        // A subclass must call this before reading getPageNumber(), or it requests the page it
        // already has.
        pageNumber++;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageLength() {
        return pageLength;
    }

    /**
     * Reaching the adapter's footer calls loadMore().
     */
    public void setLoadMoreAdapter(RecyclerLoadMoreBaseAdapter<T> adapter) {
        loadMoreAdapter = adapter;
        adapter.setOnLoadMoreListener(new RecyclerLoadMoreBaseAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Goes through the override, so the subclass's request follows its own super call.
                loadMore();
            }
        });
    }

    /**
     * A pull calls firstLoad().
     */
    public void setRefreshLayout(SwipeRefreshLayout layout) {
        refreshLayout = layout;
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                firstLoad();
            }
        });
    }

    public DataListCallBack<T> getFirstLoadCallback() {
        return new DataListCallBack<T>() {
            @Override
            public void onSuccess(ListData<T> listData) {
                loadMoreAdapter.addFirstPagerData(listData.getList());
                // When hasNext is false, the adapter is marked as ended, so the footer stops
                // asking for pages.
                if (listData.isHasNext()) {
                    loadMoreAdapter.enableLoadMore();
                } else {
                    loadMoreAdapter.onLoadEnd();
                }
            }

            @Override
            public void onError(ApiErrorBean errorBean) {
                // getActivity() is null once the fragment is detached, and ShowToast then returns,
                // so an error that arrives late shows no toast.
                ToastHelper.ShowToast(errorBean.getInfo(), getActivity());
            }

            @Override
            public void onComplete() {
                // The refresh layout is optional; without one, only the progress dialog is
                // dismissed.
                dismissProgressDialog();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        };
    }

    public DataListCallBack<T> getLoadMoreCallback() {
        return new DataListCallBack<T>() {
            @Override
            public void onSuccess(ListData<T> listData) {
                loadMoreAdapter.addLoadMoreData(listData.getList());
                if (!listData.isHasNext()) {
                    loadMoreAdapter.onLoadEnd();
                }
            }

            @Override
            public void onError(ApiErrorBean errorBean) {
                // Steps back from the failed page: at page 2 a failure returns the counter to 1,
                // and the next footer hit asks for 2 again.
                pageNumber--;
                ToastHelper.ShowToast(errorBean.getInfo(), getActivity());
            }

            @Override
            public void onComplete() {
                // Runs after success and after failure alike.
                loadMoreAdapter.onLoadingMoreComplete();
            }
        };
    }
}
