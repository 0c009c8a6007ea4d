/*
 * Shows the signed-in user's blacklist as a paged list and lets the user remove one entry or every
 * entry loaded so far. initView builds the adapter and wires its per-item remove callback to
 * unBlacklist. vLayoutConfig hands that adapter, the RecyclerView and the SwipeRefreshLayout to
 * the base class. firstLoad and loadMore send the same blacklist query and differ only in the
 * page-number flag and the callback they pass. Every successful removal calls firstLoad to reload
 * the list.
 */
package cn.evmerix.feiyu.ui.mine.setting

import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.BlackListAdapter
import cn.evmerix.feiyu.toast

/**
 * 黑名单
 * */

class BlackListActivity : BaseVLayoutLoadmoreActivity<SocialProfileBean>() {


    override fun getLayoutResId(): Int {
        return R.layout.activity_black_list
    }

    private var mBlackListAdapter: BlackListAdapter? = null

    private var mSocialProfilesRepository = SocialProfilesRepository()

    private var mSocialProfileBean: SocialProfileBean? = null

    override fun initView() {
        initHead()
        // The profile is read once here, and its userName is sent with every page request; if the
        // profile is null, null is sent instead.
        mSocialProfileBean = AccountRepository.getUserProfiles()
        mBlackListAdapter = BlackListAdapter(mContext)
        mBlackListAdapter?.setOnRemoveItemListener(object : BlackListAdapter.OnRemoveItemListener {
            override fun remove(id: Int) {
                // A single removal shows no progress dialog; on success the list is reloaded from
                // the first load, so the removed entry disappears.
                mSocialProfilesRepository?.unBlacklist(id, object : DataCallBack<EmptyBean> {
                    override fun onSuccess(data: EmptyBean?) {
                        firstLoad()
                    }

                    override fun onError(response: ApiErrorBean?) {
                        toast(this@BlackListActivity, response?.info)
                    }

                    override fun onComplete() {
                    }

                })
            }

        })
    }

    fun initHead() {
        baseHeadView.showTitle("黑名单")
        baseHeadView.showHeadRightButton("一键移除", View.OnClickListener {
            // Only an adapter list whose size is exactly 0 triggers this toast and skips the
            // request.
            if (mBlackListAdapter?.entities?.size == 0) {
                toast(this@BlackListActivity, "暂无黑名单")
                return@OnClickListener
            }
            // Collects ids only from entries the adapter currently holds, so after two pages have
            // loaded, both pages' ids are sent and unloaded pages are not.
            var list: ArrayList<Int> = ArrayList()
            mBlackListAdapter?.entities?.forEach {
                list.add(it.id)
            }
            unBatchBlacklist(list)
        })
        baseHeadView.changeTitleRightTextColor(ContextCompat.getColor(mContext, R.color.blue3))
        baseHeadView.showBackButton(View.OnClickListener {
            finish()
        })


    }

    /**
     * Reads mBlackListAdapter, so it passes null if called before initView has assigned it.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        val build = BaseVLayoutConfigBuilder.newBuilder().setRecyclerView(findViewById(R.id.recyclerView) as RecyclerView)
                .setLoadMoreSwipeRefreshLayout(findViewById(R.id.swipe_refresh_layout) as SwipeRefreshLayout)
                .addBaseVLayoutAdapter(mBlackListAdapter, true).build()
        return build
    }

    override fun initData() {
        firstLoad()
    }

    /**
     * The progress dialog opened here is closed only in onComplete; a null list sends nothing and
     * opens no dialog.
     */
    private fun unBatchBlacklist(ids: ArrayList<Int>?) {
        if (ids != null) {
            showProgressDialog("处理中")
            mSocialProfilesRepository.unBlacklistBatch(ids, object : DataCallBack<EmptyBean> {
                override fun onSuccess(data: EmptyBean?) {
                    firstLoad()
                }

                override fun onError(response: ApiErrorBean?) {
                    toast(this@BlackListActivity, response?.info)
                }

                override fun onComplete() {
                    dismissProgressDialog()
                }

            })
        }
    }


    override fun firstLoad() {
        // getPageNumber(true) marks this request as the first load, and getFirstLoadCallback
        // receives its result.
        mSocialProfilesRepository.blacklist(mSocialProfileBean?.userName, getPageNumber(true), getPageLength(), getFirstLoadCallback())
    }

    override fun loadMore() {
        // The same query as firstLoad, but getPageNumber(false) requests the next page and the
        // load-more callback receives it.
        mSocialProfilesRepository.blacklist(mSocialProfileBean?.userName, getPageNumber(false), getPageLength(), getLoadMoreCallback())

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the repository after the base teardown.
        mSocialProfilesRepository.onDestroy()
    }

}
