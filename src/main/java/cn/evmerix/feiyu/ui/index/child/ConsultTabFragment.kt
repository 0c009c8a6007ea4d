/*
 * Shows a paged, pull-to-refresh list of SocialProfileBean items, switching between a plain query
 * and a filtered query when filter events arrive on the EventBus. initView registers for events
 * and builds the repository and adapter, vLayoutConfig hands the list views and adapter to the
 * base class, and initData requests the first page. firstLoad and loadMore both branch on mType,
 * so a filter or reset event only has to set mType (and mFilterBean) and call firstLoad for every
 * later page to use the same query. The fragment stays registered with the EventBus from initView
 * until onDestroyView.
 */
package cn.evmerix.feiyu.ui.index.child

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.index.ConsultTabListAdapter
import cn.evmerix.feiyu.bean.FilterBean
import cn.evmerix.feiyu.event.FilterConsultBean
import cn.evmerix.feiyu.event.ResetFilterEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页->咨询tab
 */

class ConsultTabFragment : BaseVLayoutLoadmoreFragment<SocialProfileBean>() {

    override fun getLayoutResId(): Int = R.layout.fragment_tab_consult

    /**
     * Id passed to getInstance, read back in initView (0 when absent) and sent as the first
     * argument of every request.
     */
    private var mId = 0
    /**
     * Last filter received. A reset keeps it, and it is only read while mType is DATA_FILTER.
     */
    private var mFilterBean: FilterBean? = null

    private var mSocialProfilesRepository: SocialProfilesRepository? = null
    private var mConsultTabListAdapter: ConsultTabListAdapter? = null

    companion object {

        /**
         * Query modes for mType: DATA_COMMON requests by mId only, and DATA_FILTER adds the fields
         * of mFilterBean.
         */
        val DATA_COMMON = 1//正常数据
        val DATA_FILTER = 2//筛选条件数据

        /**
         * Stores id in the arguments Bundle under "id", the key initView reads, so the value
         * survives fragment recreation.
         */
        fun getInstance(id: Int): ConsultTabFragment {
            val fragment = ConsultTabFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mType = DATA_COMMON

    override fun initView(view: View) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded when
        // the view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        mSocialProfilesRepository = SocialProfilesRepository()
        mId = arguments?.getInt("id")?:0
        // Null when the fragment has no activity. vLayoutConfig casts this value, so it must have
        // been built by then.
        mConsultTabListAdapter = activity?.let {
            ConsultTabListAdapter(it)
        }
    }

    /**
     * Requires the view to exist and mConsultTabListAdapter to be non-null, because of the view!!
     * lookups and the cast.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(view!!.findViewById<RecyclerView>(R.id.recyclerView))
                .setLoadMoreSwipeRefreshLayout(view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
                .addBaseVLayoutAdapter(mConsultTabListAdapter as BaseVLayoutAdapter<*,*>, true)
                .build()
    }

    override fun initData() {
        firstLoad()
    }

    /**
     * Requests the first page with getPageNumber(true) and sends the result to the first-load
     * callback. In filter mode any missing field, or every field if mFilterBean is null, is sent
     * as 0.
     */
    override fun firstLoad() {
        when(mType) {
            DATA_COMMON -> {
                mSocialProfilesRepository?.getRecommendsGroupHostList(mId
                        , getPageNumber(true)
                        , getPageLength()
                        , getFirstLoadCallback())
            }
            DATA_FILTER -> {
                mSocialProfilesRepository?.getRecommendsGroupHostList(mId
                        , mFilterBean?.gender?:0, mFilterBean?.minAge?:0, mFilterBean?.maxAge?:0
                        , mFilterBean?.fromProvinceId?:0, mFilterBean?.fromCityId?:0
                        , mFilterBean?.hostAppraiseScoreMin?:0, mFilterBean?.hostAppraiseScoreMax?:0
                        , mFilterBean?.minPrice?:0, mFilterBean?.maxPrice?:0
                        , getPageNumber(true)
                        , getPageLength()
                        , getFirstLoadCallback())
            }
        }
    }

    /**
     * Makes the same request as firstLoad, but with getPageNumber(false) and the load-more
     * callback. In filter mode it returns without loading when no filter has been received.
     */
    override fun loadMore() {
        when(mType) {
            DATA_COMMON -> {
                mSocialProfilesRepository?.getRecommendsGroupHostList(mId
                        , getPageNumber(false)
                        , getPageLength()
                        , getLoadMoreCallback())
            }
            DATA_FILTER -> {
                if (mFilterBean == null) return
                mSocialProfilesRepository?.getRecommendsGroupHostList(mId
                        , mFilterBean?.gender?:0, mFilterBean?.minAge?:0, mFilterBean?.maxAge?:0
                        , mFilterBean?.fromProvinceId?:0, mFilterBean?.fromCityId?:0
                        , mFilterBean?.hostAppraiseScoreMin?:0, mFilterBean?.hostAppraiseScoreMax?:0
                        , mFilterBean?.minPrice?:0, mFilterBean?.maxPrice?:0
                        , getPageNumber(false)
                        , getPageLength()
                        , getLoadMoreCallback())
            }
        }
    }


    /**
     * 根据条件筛选
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: FilterConsultBean) {
        // The mode is set before reloading, so this load and every following loadMore use the
        // filtered request.
        mType = DATA_FILTER
        mFilterBean = bean.filterBean
        firstLoad()
    }

    /**
     * 重置数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: ResetFilterEvent) {
        // mFilterBean is left as it is, and DATA_COMMON simply stops reading it.
        mType = DATA_COMMON
        firstLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView, so no event reaches a fragment whose view is
        // gone.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}
