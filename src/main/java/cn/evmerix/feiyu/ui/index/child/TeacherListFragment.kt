/*
 * Shows a paged, pull-to-refresh list that draws on one of two sources: an all-communities query
 * in the default mode, or a filtered host query once a filter is given. initView registers on the
 * EventBus and builds the adapter, which vLayoutConfig then attaches to the RecyclerView and
 * SwipeRefreshLayout, so initView must run first. firstLoad and loadMore branch on mType in the
 * same way and differ only in the page requested and the callback used. Bus events reset the mode
 * or force a reload, and onDestroyView unregisters and releases both repositories.
 */
package cn.evmerix.feiyu.ui.index.child

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.bean.community.CommunityBean
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.CommunityRepository
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.index.HomeIndexTeacherAdapter
import cn.evmerix.feiyu.bean.FilterBean
import cn.evmerix.feiyu.event.FreshenTeacherListEvent
import cn.evmerix.feiyu.event.ResetFilterEvent
import cn.evmerix.feiyu.event.UpDateCommunityEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeacherListFragment : BaseVLayoutLoadmoreFragment<SocialProfileBean>() {

    /**
     * Null when the fragment has no activity at initView time, and then a null adapter is handed
     * to the layout builder.
     */
    var homeIndexTeacherAdapter: HomeIndexTeacherAdapter? = null
    private var mSocialProfilesRepository: SocialProfilesRepository? = null
    private var mCommunityRepository: CommunityRepository = CommunityRepository()
    /**
     * Picks the data source for firstLoad and loadMore: it starts as COMMON, becomes FILTER only
     * through setFilter, and goes back to COMMON only through ResetFilterEvent.
     */
    private var mType: Int = COMMON
    /**
     * Kept after a ResetFilterEvent but read only while mType is FILTER.
     */
    private var mFilterBean:FilterBean?=null

    companion object {
        var COMMON = 1
        var FILTER = 2

        fun getInstance(): TeacherListFragment {
            return TeacherListFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_teacher_list
    }

    override fun initView(view: View) {
        EventBus.getDefault().register(this)
        mSocialProfilesRepository = SocialProfilesRepository()
        homeIndexTeacherAdapter=activity?.let {
            HomeIndexTeacherAdapter(it)
        }
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        // The view!! calls require the fragment's view to exist, so this must run after the view
        // is created.
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(view!!.findViewById<RecyclerView>(R.id.recyclerView))
                .setLoadMoreSwipeRefreshLayout(view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
                .addBaseVLayoutAdapter(homeIndexTeacherAdapter, true)
                .build()
    }

    /**
     * Switching to filter mode reloads from the first page at once; a filter whose minAge is null
     * sends 0 for that field.
     */
    fun setFilter(filterBean: FilterBean) {
        mType = FILTER
        mFilterBean = filterBean
        firstLoad()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * The isAdded check skips the load when the fragment is not attached.
     */
    override fun initData() {
        if (isAdded()) run { firstLoad() }
    }

    override fun firstLoad() {
        // In FILTER mode with no filter bean, neither branch runs, so no request is made and
        // nothing loads.
        if (mType == COMMON) {
            mCommunityRepository.getAllCommunityList(getPageNumber(true),10,getFirstLoadCallback() as DataListCallBack<CommunityBean>)
        }else if (mType == FILTER && mFilterBean != null) {
            // Each null filter field is sent as 0, and the page size is fixed at 10.
            mSocialProfilesRepository?.filterRecommendsHostList(
                    mFilterBean?.gender?:0,
                    mFilterBean?.minAge?:0,
                    mFilterBean?.maxAge?:0,
                    mFilterBean?.fromProvinceId?:0,
                    mFilterBean?.fromCityId?:0,
                    mFilterBean?.hostAppraiseScoreMin?:0,
                    mFilterBean?.hostAppraiseScoreMax?:0,
                    mFilterBean?.minPrice?:0,
                    mFilterBean?.maxPrice?:0,
                    getPageNumber(true),
                    10,
                    getFirstLoadCallback())
        }

    }

    /**
     * Same branching as firstLoad, but getPageNumber(false) asks for the following page and
     * results go to the load-more callback.
     */
    override fun loadMore() {
        if (mType == COMMON) {
            mCommunityRepository.getAllCommunityList(getPageNumber(false),10,getLoadMoreCallback() as DataListCallBack<CommunityBean>)
        }else if (mType == FILTER && mFilterBean != null) {
            mSocialProfilesRepository?.filterRecommendsHostList(
                    mFilterBean?.gender?:0,
                    mFilterBean?.minAge?:0,
                    mFilterBean?.maxAge?:0,
                    mFilterBean?.fromProvinceId?:0,
                    mFilterBean?.fromCityId?:0,
                    mFilterBean?.hostAppraiseScoreMin?:0,
                    mFilterBean?.hostAppraiseScoreMax?:0,
                    mFilterBean?.minPrice?:0,
                    mFilterBean?.maxPrice?:0,
                    getPageNumber(false),
                    10,
                    getLoadMoreCallback())
        }
    }

    /**
     * Returns to the community list and reloads from page one; the earlier filter bean stays
     * stored until setFilter replaces it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetFilterEvent) {
        mType = COMMON
        firstLoad()
    }

    /**
     * Reloads the current mode from the first page, on the main thread, as UpDateCommunityEvent
     * does too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FreshenTeacherListEvent) {
        firstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpDateCommunityEvent) {
        firstLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register call in initView, so a recreated view registers again without a
        // duplicate subscription.
        EventBus.getDefault().unregister(this)
        mSocialProfilesRepository?.onDestroy()
        mCommunityRepository?.onDestroy()
    }
}
