/*
 * Paged list of the users that the current account follows, built on BaseVLayoutLoadmoreActivity.
 * The base class decides when to call firstLoad and loadMore. Each asks SocialProfilesRepository
 * for one page of pageLength entries and answers through the base class's firstLoadCallback or
 * loadMoreCallback.
 */
package cn.evmerix.feiyu.ui.anchorWorkstation

import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.OthersAdapter

/**
 * 好友列表：我关注的人，点击进入其主页（OthersAdapter）
 */
class OthersListActivity : BaseVLayoutLoadmoreActivity<SocialProfileBean>() {
    private val mSocialProfilesRepository = SocialProfilesRepository()
    private var mOthersAdapter: OthersAdapter? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OthersListActivity::class.java))
        }
    }

    override fun getLayoutResId(): Int {
        // The reused layout must hold the recyclerView and swipeRefreshLayout ids that
        // vLayoutConfig looks up.
        return R.layout.activity_withdraw_record2
    }

    override fun initView() {
        baseHeadView.showTitle("好友列表")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        // initView has to run before vLayoutConfig, which hands mOthersAdapter to the builder.
        mOthersAdapter = OthersAdapter(this, 1)
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
                .setAutoSetEmptyView(true)
                .setLoadMoreSwipeRefreshLayout(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
                .addBaseVLayoutAdapter(mOthersAdapter, true)
                .build()
    }

    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        // getPageNumber(true) marks the request as a first load; loadMore passes false.
        mSocialProfilesRepository.followingList(AccountRepository.getAccount(), getPageNumber(true), pageLength, firstLoadCallback)
    }

    override fun loadMore() {
        mSocialProfilesRepository.followingList(AccountRepository.getAccount(), getPageNumber(false), pageLength, loadMoreCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repository is released after the base class has done its own teardown.
        mSocialProfilesRepository.onDestroy()
    }
}
