package cn.evmerix.data.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import cn.evmerix.data.data.callBack.DataListCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the configuration a VLayout load-more page reads: its list, refresh layout, adapters,
 * paging and footer tips.
 */
public class BaseVLayoutConfigBuilder {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class VLayoutConfigBean {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout swipeRefreshLayout;
        /**
         * When set, a pull-to-refresh calls this instead of firstLoad().
         */
        public SwipeRefreshLayout.OnRefreshListener swipeRefreshListener;
        /**
         * The adapter the pages are loaded into.
         */
        public BaseVLayoutAdapter loadMoreAdapter;
        /**
         * Other adapters, laid out above the paged list in the order added.
         */
        public List<BaseVLayoutAdapter> adapterList = new ArrayList<>();
        public int page = 0;
        public int pageSize = 20;
        public boolean isAutoSetEmptyView = false;
        public int beforeLoadMoreItemCount = 5;
        public boolean openRecycleChildrenOnDetach = false;
        public DataListCallBack loadCallback;
        public String loadingText = "加载中...";
        public String loadEndText = "没有更多了";
        public boolean showLoadMoreTipsView = true;
    }

    public static class Builder {
        private final VLayoutConfigBean bean = new VLayoutConfigBean();

        public Builder setRecyclerView(RecyclerView recyclerView) {
            bean.recyclerView = recyclerView;
            return this;
        }

        public Builder setLoadMoreSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
            bean.swipeRefreshLayout = swipeRefreshLayout;
            return this;
        }

        public Builder addBaseVLayoutAdapter(BaseVLayoutAdapter adapter) {
            return addBaseVLayoutAdapter(adapter, false);
        }

        /**
         * @param isLoadMoreAdapter true for the adapter the pages are loaded into
         */
        public Builder addBaseVLayoutAdapter(BaseVLayoutAdapter adapter, boolean isLoadMoreAdapter) {
            if (isLoadMoreAdapter) {
                bean.loadMoreAdapter = adapter;
            } else if (adapter != null) {
                bean.adapterList.add(adapter);
            }
            return this;
        }

        public Builder setLoadMoreTipsText(String loadingText, String loadEndText) {
            bean.loadingText = loadingText;
            bean.loadEndText = loadEndText;
            return this;
        }

        public Builder setShowLoadMoreTipsView(boolean show) {
            bean.showLoadMoreTipsView = show;
            return this;
        }

        public Builder setAutoSetEmptyView(boolean autoSetEmptyView) {
            bean.isAutoSetEmptyView = autoSetEmptyView;
            return this;
        }

        public Builder setOpenRecycleChildrenOnDetach(boolean open) {
            bean.openRecycleChildrenOnDetach = open;
            return this;
        }

        /**
         * The page's own callback, told after the base has handled each response.
         */
        public Builder setLoadCallBack(DataListCallBack loadCallback) {
            bean.loadCallback = loadCallback;
            return this;
        }

        public VLayoutConfigBean build() {
            return bean;
        }
    }
}
