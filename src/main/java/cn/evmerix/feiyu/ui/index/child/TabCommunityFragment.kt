/*
 * Shows one user's community posts as a paged list on top of BaseVLayoutLoadmoreFragment. initView
 * reads the user id, builds the repositories and adapter, and registers with EventBus;
 * vLayoutConfig then wires the adapter into the RecyclerView and swipe refresh layout. firstLoad
 * and loadMore ask CommunityRepository for a page and hand it the base class's firstLoadCallback
 * or loadMoreCallback. A FreshCommunityListEvent reloads the first page. mIsBlackList is shared by
 * setBlackList and the load callback: while it is true, a blocked notice stands in for the empty
 * view.
 */
package cn.evmerix.feiyu.ui.index.child

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.bean.community.CommunityBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.CommunityRepository
import cn.evmerix.data.data.generalProvider.LiveShowRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.TabCommunityAdapter
import cn.evmerix.feiyu.event.FreshCommunityListEvent
import cn.evmerix.feiyu.toast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态
 */
class TabCommunityFragment : BaseVLayoutLoadmoreFragment<CommunityBean>() {

    /**
     * Filled from the "userId" argument set by getInstance. It is 0 when no arguments exist.
     */
    private var mUserId: Int = 0
    /**
     * Assigned in initView. vLayoutConfig reads it, so calling vLayoutConfig before initView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mTabCommunityAdapter: TabCommunityAdapter
    private var mLiveShowRepository: LiveShowRepository? = null
    private var mCommunityRepository: CommunityRepository? = null
    /**
     * While true, loads never show or hide the empty view, so the blocked notice stays in charge.
     */
    private var mIsBlackList: Boolean = false

    override fun getLayoutResId(): Int {
        return R.layout.fragment_tab_community
    }

    override fun initView(view: View) {
        // Balanced by unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice without unregistering in between.
        EventBus.getDefault().register(this)
        baseEmptyView.setEmptyView(R.drawable.img_the_host_details_no_dynamic_small_bg, "小伙伴有点懒，暂无动态~")
        mCommunityRepository = CommunityRepository()

        mUserId = arguments?.getInt("userId") ?: 0
        mLiveShowRepository = LiveShowRepository()
        mTabCommunityAdapter = TabCommunityAdapter(activity as Context)
        // Replays a setBlackList call made before the view existed, when its view lookups found
        // nothing.
        if (mIsBlackList) setBlackList(true)
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        // Uses view!!, so this must run only after the fragment's view has been created.
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(view!!.findViewById(R.id.recyclerView))
                .setLoadMoreSwipeRefreshLayout(view!!.findViewById(R.id.swipeRefreshLayout))
                .addBaseVLayoutAdapter(mTabCommunityAdapter, true)
                .setShowLoadMoreTipsView(false)
                .setLoadCallBack(object : DataListCallBack<Any>() {
                    override fun onSuccess(data: ListData<Any>?) {
                        if (!mIsBlackList) {
                            // A null data or list makes the left side null, not 0, so it hides the
                            // empty view. An empty page shows it.
                            if (data?.list?.size == 0) {
                                baseEmptyView.showEmptyView()
                            } else {
                                baseEmptyView.hideEmptyView()
                            }
                        }
                    }

                    override fun onError(response: ApiErrorBean?) = toast(response?.info)

                    override fun onComplete() {

                    }
                })
                .build()
    }

    fun setBlackList(isBlackList: Boolean) {
        // The flag is kept for initView when the page has no view yet. The null check also covers
        // layouts without tv_black_list.
        mIsBlackList = isBlackList
        if (view?.findViewById<TextView>(R.id.tv_black_list) != null) {
            if (isBlackList) {
                // The notice and the empty view are exclusive. Unblocking always shows the empty
                // view, whatever the list currently holds.
                view!!.findViewById<TextView>(R.id.tv_black_list).visibility = View.VISIBLE
                baseEmptyView.hideEmptyView()
            } else {
                view!!.findViewById<TextView>(R.id.tv_black_list).visibility = View.GONE
                baseEmptyView.showEmptyView()
            }
        }
    }

    override fun initData() {
        return firstLoad()
    }

    override fun firstLoad() {
        // mCommunityRepository is null until initView runs, so an earlier call does nothing at
        // all.
        mCommunityRepository?.getCommunityList(mUserId, getPageNumber(true), getPageLength(), firstLoadCallback)
    }

    override fun loadMore() {
        mCommunityRepository?.getCommunityList(mUserId, getPageNumber(false), getPageLength(), loadMoreCallback)
    }

    /**
     * Delivered on the main thread, so firstLoad and the callbacks it triggers run where views may
     * be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FreshCommunityListEvent) {
        firstLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The id travels in the arguments Bundle and is read back in initView.
         */
        fun getInstance(userId: Int): TabCommunityFragment {
            val tabCommunityFragment = TabCommunityFragment()
            val bundle = Bundle()
            bundle.putInt("userId", userId)
            tabCommunityFragment.arguments = bundle
            return tabCommunityFragment
        }
    }
}
