/*
 * Shows one paged news list for a news category and loads it lazily, only once the tab is both
 * visible and set up. getInstance packs the category id and a list type into arguments, and
 * initView reads them back. initData marks the fragment prepared, and lazyLoad, called from
 * setUserVisibleHint and onResume, starts firstLoad only when both conditions hold. firstLoad and
 * loadMore pick the recommended or the plain list call by type. They pass the base class's page
 * number, page length and matching callback.
 */
package cn.evmerix.feiyu.ui.index.child

import android.os.Bundle
import android.view.View

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.bean.newInfo.NewBean
import cn.evmerix.data.data.generalProvider.NewRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.news.NewListAdapter

class NewTabFragment : BaseVLayoutLoadmoreFragment<NewBean>() {

    private var mNewListAdapter: NewListAdapter? = null
    private var mNewRepository: NewRepository? = null
    private var mId = 0
    private var mType = 0
    private var isPrepared: Boolean = false

    companion object {
        /**
         * Only these two values trigger a request; any other type makes firstLoad and loadMore do
         * nothing.
         */
        val RECOMMEND = 1
        val COMMON = 2

        fun getInstance(id: Int, type: Int): NewTabFragment {
            val newTabFragment = NewTabFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            bundle.putInt("type", type)
            newTabFragment.arguments = bundle
            return newTabFragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_tab_new
    }

    override fun initView(view: View) {
        // The adapter stays null when the fragment has no activity at this point.
        mNewListAdapter = activity?.let { NewListAdapter(it) }
        mNewRepository = NewRepository()
        mId = arguments?.getInt("id") ?: 0
        // Without arguments the id becomes 0 and the type falls back to RECOMMEND.
        mType = arguments?.getInt("type") ?: RECOMMEND
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(requireView().findViewById(R.id.recyclerView))
                .setLoadMoreSwipeRefreshLayout(requireView().findViewById(R.id.swipeRefreshLayout))
                .addBaseVLayoutAdapter(mNewListAdapter, true)
                .build()
    }

    override fun initData() {
        // The pager can call setUserVisibleHint before the view exists, so this flag holds off
        // loading until the views and adapter are ready.
        isPrepared = true
    }

    private fun lazyLoad() {
        // Each resume of a visible, prepared tab runs firstLoad again, so the list can be reloaded
        // from the first page more than once.
        if (!userVisibleHint || !isPrepared) return
        firstLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        lazyLoad()
    }

    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    override fun firstLoad() {
        if (mType == RECOMMEND) {
            // The true flag and the first-load callback mark this as a fresh load, while loadMore
            // passes false with the load-more callback.
            mNewRepository?.getNewRecommendList(mId, getPageNumber(true), getPageLength(), getFirstLoadCallback())
        } else if (mType == COMMON) {
            mNewRepository?.getNewList(mId, getPageNumber(true), getPageLength(), getFirstLoadCallback())
        }
    }

    override fun loadMore() {
        if (mType == RECOMMEND) {
            mNewRepository?.getNewRecommendList(mId, getPageNumber(false), getPageLength(), getLoadMoreCallback())
        } else if (mType == COMMON) {
            mNewRepository?.getNewList(mId, getPageNumber(false), getPageLength(), getLoadMoreCallback())
        }
    }
}
