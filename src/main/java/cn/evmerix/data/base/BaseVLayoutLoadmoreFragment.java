/*
 * Abstract fragment that builds a RecyclerView list on a VLayout DelegateAdapter from a config
 * bean returned by the subclass, and runs paged loading with pull-to-refresh and scroll-triggered
 * load-more. onViewCreated calls initView, then initVLayout, then initData, so the config must
 * name a RecyclerView by the time vLayoutConfig is called. The fields pageNumber, mHasMore and
 * isLoading link the two request paths: refresh resets the page, scrolling near the end raises it,
 * and the callbacks from getFirstLoadCallback and getLoadMoreCallback set mHasMore, fill the
 * load-more adapter and clear isLoading in onComplete. Requests that do not report through these
 * callbacks leave isLoading true, and then no further load-more is triggered.
 */
package cn.evmerix.data.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.base.base.BaseHeadFragment;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.R;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 在BaseHeadFragment基础上带有加载更多功能以及标准VLayout刷新加载配置
 * <p>
 * 使用时需要实现抽象方法，并返回VLayoutConfigBean,否则会报错
 *
 * @param <T> 列表数据类型
 */
public abstract class BaseVLayoutLoadmoreFragment<T> extends BaseHeadFragment {
    /**
     * 页面条数
     */
    private int pageLength = 20;
    /**
     * 页码
     */
    private int pageNumber = 0;
    /**
     * 根据接口返回判断是否存在下一页数据
     */
    private boolean mHasMore = true;

    /**
     * 是否正在加载
     */
    private boolean isLoading = false;

    /**
     * 是否需要自动切换emptyView
     */
    private boolean isAutoSetEmptyView = true;

    /**
     * 滑动至距离底部X条时,触发加载操作
     */
    private int beforeLoadMoreItemCount = 5;

    /**
     * 刷新控件
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * 加载更多的adapter
     */
    private BaseVLayoutAdapter mMLoadMoreAdapter;

    private RecyclerView mRecyclerView;
    /**
     * Kept after initVLayout; the refresh listener and both callbacks read page, texts and flags
     * from it again, so they rely on initVLayout having run.
     */
    private BaseVLayoutConfigBuilder.VLayoutConfigBean mConfigBean;
    private DelegateAdapter mDelegateAdapter;
    /**
     * Created and added in every configuration, after every other adapter, so its tip row is the
     * last item of the list.
     */
    private BaseFootTipsAdapter mFootTipsAdapter;

    // 底层的自定义DataListCallback，通过这个进行数据回传后的处理操作
    private DataListCallBack<T> loadCallback;

    /**
     * 返回布局id
     *
     * @return 布局id
     */
    @LayoutRes
    public abstract int getLayoutResId();

    /**
     * 初始化view
     *
     * @param view inflate 后的view 用于findViewById
     */
    public abstract void initView(View view);

    /**
     * vLayout配置，由子类进行具体的配置
     *
     * @return 配置容器
     */
    public abstract BaseVLayoutConfigBuilder.VLayoutConfigBean vLayoutConfig();

    /**
     * 初始化数据
     */
    public abstract void initData();


    /**
     * 刷新数据操作
     */
    public abstract void firstLoad();

    /**
     * 加载数据-默认当触发滑动时会自动调用
     */
    public abstract void loadMore();

    @Deprecated
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates without attaching to the container and returns whatever setContentView gives
        // back as the fragment's view.
        return setContentView(inflater.inflate(getLayoutResId(), container, false));
    }

    @Deprecated
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initView runs first so the subclass can find the views its config refers to; initData
        // runs last so loading starts only after all adapters exist.
        super.onViewCreated(view, savedInstanceState);
        //嵌套view的初始化
        initView(view);
        //VLayout配置
        initVLayout();
        //初始化数据源
        initData();
    }

    /**
     * 初始化通用VLayout配置
     */
    private void initVLayout() {
        mConfigBean = vLayoutConfig();
        // Fails at once, before any adapter is created, if the subclass has no config or no
        // RecyclerView.
        if (mConfigBean == null) {
            throw new NullPointerException("VLayoutConfig未初始化");
        }
        mRecyclerView = mConfigBean.recyclerView;
        if (mRecyclerView == null) {
            throw new NullPointerException("RecyclerView未初始化");
        }
        //页面信息初始化
        pageNumber = mConfigBean.page;
        pageLength = mConfigBean.pageSize;
        isAutoSetEmptyView = mConfigBean.isAutoSetEmptyView;
        beforeLoadMoreItemCount = mConfigBean.beforeLoadMoreItemCount;
        loadCallback = mConfigBean.loadCallback;
        //VLayout配置
        getVLayoutAdapter();
        //添加刷新控件
        setRefreshLayout();
        //添加全局控件或其他的adapter
        List<BaseVLayoutAdapter> adapterList = mConfigBean.adapterList;
        // DelegateAdapter shows sub-adapters in the order they are added: these extra adapters
        // come before the load-more list and the footer tips.
        if (adapterList != null) {
            for (BaseVLayoutAdapter adapter : adapterList) {
                mDelegateAdapter.addAdapter(adapter);
            }
        }
        //添加加载更多的弹簧控件
        setLoadMoreAdapter();
        setFootViewAdapter();
    }

    /**
     * 获取Vlayout的adapter
     *
     * @return vlayout的adapter
     */
    private DelegateAdapter getVLayoutAdapter() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity(), VirtualLayoutManager.VERTICAL);
        // The flag comes from the config; the manager is always vertical.
        layoutManager.setRecycleChildrenOnDetach(mConfigBean.openRecycleChildrenOnDetach);
        mRecyclerView.setLayoutManager(layoutManager);
        mDelegateAdapter = new DelegateAdapter(layoutManager, true);
        mRecyclerView.setAdapter(mDelegateAdapter);
        return mDelegateAdapter;
    }

    /**
     * 设置刷新
     */
    private void setRefreshLayout() {
        // Optional: with no SwipeRefreshLayout in the config there is no pull-to-refresh.
        refreshLayout = mConfigBean.swipeRefreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // With a custom listener, the page is reset and isLoading is set but firstLoad
                    // is not called, so the listener must start the request itself; without one,
                    // firstLoad is called.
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

    /**
     * 设置加载更多
     */
    private void setLoadMoreAdapter() {
        // Optional: with no load-more adapter no scroll listener is added, so loadMore is never
        // triggered by scrolling.
        mMLoadMoreAdapter = mConfigBean.loadMoreAdapter;
        if (mMLoadMoreAdapter != null) {
            mDelegateAdapter.addAdapter(mMLoadMoreAdapter);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // VirtualLayoutManager extends LinearLayoutManager, which supplies the
                    // visible-position lookups used here.
                    LinearLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Counts items across all sub-adapters, footer tips row included.
                    int totalItemCount = recyclerView.getAdapter().getItemCount();

                    // Checked only when the scroll state changes. Example: 25 items in total and
                    // beforeLoadMoreItemCount 5 means a last visible position of 20 or more
                    // triggers a load. The check lastVisibleItem > 0 skips an empty list (position
                    // -1) and a list showing only position 0; mHasMore and isLoading stop repeat
                    // or overlapping requests.
                    if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - beforeLoadMoreItemCount && mHasMore && !isLoading) {
                        // Raised before the request; the load-more onError lowers it again.
                        pageNumber++;
                        preLoadMore();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /**
     * 设置加载更多的状态View
     */
    private void setFootViewAdapter() {
        mFootTipsAdapter = new BaseFootTipsAdapter(getActivity());
        mDelegateAdapter.addAdapter(mFootTipsAdapter);
        // Starts with the loading text; the callbacks later switch it to the end text when there
        // are no more pages.
        mFootTipsAdapter.setTipContent(mConfigBean.loadingText);
        mFootTipsAdapter.setShow(mConfigBean.showLoadMoreTipsView);
    }

    /**
     * 第一次更新数据-------默认执行firstLoad()
     *
     * @param callFirstLoad 是否调用firstLoad()
     */
    private void preFirstLoad(boolean callFirstLoad) {
        // Restores the configured initial page, which is not necessarily 0.
        pageNumber = mConfigBean.page;
        // Blocks scroll-triggered load-more until the first-load callback's onComplete clears it.
        isLoading = true;
        if (callFirstLoad) {
            firstLoad();
        }
    }

    /**
     * 加载数据操作
     */
    private void preLoadMore() {
        // Cleared only by the load-more callback's onComplete.
        isLoading = true;
        //调用子类的loadMore
        loadMore();
    }


    /**
     * 获取页码，需要时重置为初始页码并标记为正在加载
     *
     * @param reset 是否需要重置页码 （主要用于重新加载）
     * @return 返回page
     */
    public int getPageNumber(boolean reset) {
        // With reset true this marks a load as running and restores the initial page, as
        // preFirstLoad does, without calling firstLoad. Before initVLayout (null config) the page
        // is kept but isLoading is still set.
        if (reset) {
            isLoading = true;
            if (mConfigBean != null) {
                pageNumber = mConfigBean.page;
            }
        }
        return pageNumber;
    }

    /**
     * Reads the page with no side effects.
     */
    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageLength() {
        return pageLength;
    }


    public int getBeforeLoadMoreItemCount() {
        return beforeLoadMoreItemCount;
    }

    /**
     * 获取第一次加载数据回调
     *
     * @return dataListCallBack
     */
    public DataListCallBack<T> getFirstLoadCallback() {
        // A new callback on each call; every instance writes the same fragment fields.
        DataListCallBack<T> firstLoadCallback = new DataListCallBack<T>() {
            @Override
            public void onSuccess(ListData<T> listData) {
                //第一次数据加载、空数据时 展示emptyView
                if (isAutoSetEmptyView && listData.getList().size() == 0)
                    getBaseEmptyView().showEmptyView();
                else
                    getBaseEmptyView().hideEmptyView();

                // hasNext decides whether scrolling may trigger another page.
                mHasMore = listData.isHasNext();
                //子类的成功回调，子类成功回调前，都应该进行上面的逻辑判断
                if (loadCallback != null) {
                    // The subclass callback runs before the adapter receives the list.
                    loadCallback.onSuccess(listData);
                }
                //adapter的第一次数据加载
                mMLoadMoreAdapter.setData(listData.getList());
                //添加尾部footView状态
                if (mConfigBean.showLoadMoreTipsView)
                    mFootTipsAdapter.setTipContent(mHasMore ? mConfigBean.loadingText : mConfigBean.loadEndText);
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                ToastHelper.ShowToast(apiErrorBean.getInfo(), getActivity());
                // On error the list gets an empty list and the empty view is shown, whatever
                // isAutoSetEmptyView is.
                mMLoadMoreAdapter.setData(new ArrayList<T>());
                //子类的失败回调
                if (loadCallback != null) {
                    loadCallback.onError(apiErrorBean);
                }
                //加载失败时展示emptyView
                getBaseEmptyView().showEmptyView();
            }

            @Override
            public void onComplete() {
                // Clears the progress dialog, refresh spinner and loading view, calls the
                // subclass, and clears isLoading last.
                dismissProgressDialog();
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                getBaseLoadingView().hideLoading();
                //子类的complete回调
                if (loadCallback != null) {
                    loadCallback.onComplete();
                }
                //状态值设置为false，代表数据加载完成，可以触发下次数据的加载操作
                isLoading = false;
            }
        };
        return firstLoadCallback;
    }

    /**
     * 获取加载更多回调
     *
     * @return dataListCallBack
     */
    public DataListCallBack<T> getLoadMoreCallback() {
        DataListCallBack<T> loadMoreCallback = new DataListCallBack<T>() {
            @Override
            public void onSuccess(ListData<T> listData) {
                // Appends to the list and leaves the empty view as it is.
                mHasMore = listData.isHasNext();
                //子类的成功回调
                if (loadCallback != null)
                    loadCallback.onSuccess(listData);
                //加载数据
                mMLoadMoreAdapter.addData(listData.getList());
                //添加尾部footView状态
                if (mConfigBean.showLoadMoreTipsView)
                    mFootTipsAdapter.setTipContent(mHasMore ? mConfigBean.loadingText : mConfigBean.loadEndText);
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                // Undoes the increment made in the scroll listener, so the next trigger asks for
                // the same page again: a failed page 2 puts pageNumber back to 1, and the next
                // scroll asks for page 2 again.
                pageNumber--;
                ToastHelper.ShowToast(apiErrorBean.getInfo(), getActivity());
                //子类的失败回调
                if (loadCallback != null)
                    loadCallback.onError(apiErrorBean);
            }

            @Override
            public void onComplete() {
                //状态值为false，代表数据加载完成，可以触发下次加载操作。
                isLoading = false;
                //子类的complete回调
                if (loadCallback != null)
                    loadCallback.onComplete();
            }
        };
        return loadMoreCallback;
    }
}
