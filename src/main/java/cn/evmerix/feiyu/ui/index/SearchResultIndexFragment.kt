/*
 * Shows a paged list of social profiles found in one of three search modes: by numeric user id, by
 * numeric label id, or by nickname. One of the companion factories sets the mode and its first key
 * as fragment arguments, and initView reads them back. The search methods later replace the key
 * and call firstLoad again. firstLoad and loadMore choose the repository query by mode and pass
 * results to the base class's firstLoadCallback or loadMoreCallback. The load callback set in
 * vLayoutConfig only shows or hides the empty view. The repository is created in initView and
 * released in onDestroy.
 */
package cn.evmerix.feiyu.ui.index

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.SearchListAdapter
import cn.evmerix.feiyu.toast

class SearchResultIndexFragment : BaseVLayoutLoadmoreFragment<SocialProfileBean>() {
    private var mSearchListAdapter: SearchListAdapter? = null
    private var mSocialProfilesRepository: SocialProfilesRepository? = null

    /**
     * Only the key that matches mType is read by firstLoad and loadMore, so the other two keep
     * their defaults for the fragment's whole life.
     */
    private var mLabelId: Int = 0
    private var mUserId: Int = 0
    private var mNickName: String = ""
    private var mType: String = ""

    override fun getLayoutResId(): Int = R.layout.fragment_search_result

    override fun initView(view: View?) {
        mSocialProfilesRepository = SocialProfilesRepository()
        // A missing argument leaves mType empty, which matches none of the three modes, so
        // firstLoad and loadMore then send no request at all.
        mType = arguments?.getString("type") ?: ""
        if (mType == USER_ID) {
            // The "key" argument is stored as an Int for the id modes and as a String for the
            // nickname mode, so each branch must use the getter that matches its factory.
            mUserId = arguments?.getInt("key") ?: 0
        } else if (mType == LABEL_ID) {
            mLabelId = arguments?.getInt("key") ?: 0
        } else if (mType == NICKNAME) {
            mNickName = arguments?.getString("key") ?: ""
        }
        // Stays null when no activity is attached; every later adapter call here uses ?. and so
        // does nothing in that case.
        mSearchListAdapter = activity?.let { SearchListAdapter(it) }
        baseEmptyView.setEmptyView(R.drawable.img_search_no_search_results_bg, "暂无该主播,换个关键字试试吧")
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean = BaseVLayoutConfigBuilder.newBuilder()
            .setRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
            .setLoadMoreSwipeRefreshLayout(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
            .addBaseVLayoutAdapter(mSearchListAdapter, true)
            .setLoadCallBack(object : DataListCallBack<Any>() {
                // A null response or a null list counts as size 0 and shows the empty view. For
                // example, a list of 3 profiles hides it.
                override fun onSuccess(data: ListData<Any>?) {
                    val size = data?.list?.size ?: 0
                    if (size > 0) {
                        baseEmptyView.hideEmptyView()
                    } else {
                        baseEmptyView.showEmptyView()
                    }
                }

                // On error the server's info text is toasted and the empty view is shown, whatever
                // rows are already in the list.
                override fun onError(response: ApiErrorBean?) {
                    toast(response?.info)
                    baseEmptyView.showEmptyView()
                }

                override fun onComplete() {
                }
            })
            .build()

    /**
     * A userId of 0 means no search: the adapter's rows are cleared and the empty view is shown
     * without any request. Other ids reload, but the request goes out only when mType is USER_ID.
     */
    fun searchForUserId(userId: Int) {
        mUserId = userId
        if (mUserId == 0) {
            mSearchListAdapter?.entities?.clear()
            mSearchListAdapter?.notifyDataSetChanged()
            baseEmptyView.showEmptyView()
        } else {
            firstLoad()
        }
    }

    /**
     * Works like searchForUserId: a labelId of 0 clears the list and shows the empty view, and a
     * request goes out only when mType is LABEL_ID.
     */
    fun searchForLabelId(labelId: Int) {
        mLabelId = labelId
        if (mLabelId == 0) {
            mSearchListAdapter?.entities?.clear()
            mSearchListAdapter?.notifyDataSetChanged()
            baseEmptyView.showEmptyView()
        } else {
            firstLoad()
        }
    }

    /**
     * There is no empty check here, so a blank nickname still triggers a request in NICKNAME mode.
     */
    fun searchForNickName(nickName: String) {
        mNickName = nickName
        firstLoad()
    }

    override fun initData() {
        firstLoad()
    }

    /**
     * Pairs getPageNumber(true) with firstLoadCallback. loadMore pairs getPageNumber(false) with
     * loadMoreCallback, so both methods must keep the same mode branches.
     */
    override fun firstLoad() {
        if (mType == USER_ID) {
            mSocialProfilesRepository?.searchesMasterHostForIdList(mUserId, getPageNumber(true), pageLength, firstLoadCallback)
        } else if (mType == LABEL_ID) {
            mSocialProfilesRepository?.searchesMasterHostForTabsList(mLabelId, getPageNumber(true), pageLength, firstLoadCallback)
        } else if (mType == NICKNAME) {
            mSocialProfilesRepository?.searchesMasterHostForNickNameList(mNickName, getPageNumber(true), pageLength, firstLoadCallback)
        }
    }

    override fun loadMore() {
        if (mType == USER_ID) {
            mSocialProfilesRepository?.searchesMasterHostForIdList(mUserId, getPageNumber(false), pageLength, loadMoreCallback)
        } else if (mType == LABEL_ID) {
            mSocialProfilesRepository?.searchesMasterHostForTabsList(mLabelId, getPageNumber(false), pageLength, loadMoreCallback)
        } else if (mType == NICKNAME) {
            mSocialProfilesRepository?.searchesMasterHostForNickNameList(mNickName, getPageNumber(false), pageLength, loadMoreCallback)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSocialProfilesRepository?.onDestroy()
    }

    companion object {
        /**
         * These values are written under "type" by the factories and compared with mType, so they
         * must stay unique.
         */
        val LABEL_ID: String = "label_id"
        val USER_ID: String = "user_id"
        val NICKNAME: String = "nickname"

        /**
         * Each factory writes the mode under "type" and the key under "key". initView relies on
         * exactly these argument names.
         */
        fun getInstanceUserId(userId: Int): SearchResultIndexFragment =
                SearchResultIndexFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("type", USER_ID)
                    bundle.putInt("key", userId)
                    arguments = bundle
                }

        fun getInstanceLabelId(tabId: Int): SearchResultIndexFragment =
                SearchResultIndexFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("type", LABEL_ID)
                    bundle.putInt("key", tabId)
                    arguments = bundle
                }

        fun getInstanceNickName(nickName: String): SearchResultIndexFragment =
                SearchResultIndexFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("type", NICKNAME)
                    bundle.putString("key", nickName)
                    arguments = bundle
                }
    }
}
