/*
 * Shows a paged list of withdrawal records, with pull-to-refresh and load-more handled by the
 * BaseVLayoutLoadmoreActivity base class. initView sets up the empty-state look, the repository
 * and the adapter. vLayoutConfig passes that adapter, the RecyclerView and the SwipeRefreshLayout
 * to the base class. firstLoad and loadMore both call RechargeRepository.accountBusinessRecord
 * with a page number from getPageNumber and the inherited pageLength. Results go back through the
 * base class's firstLoadCallback or loadMoreCallback, and the repository is released in onDestroy.
 */
package cn.evmerix.feiyu.ui.anchorWorkstation

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.accountInfo.WithdrawRecordBean
import cn.evmerix.data.data.generalProvider.RechargeRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.mine.WithdrawalRecordAdapter

class WithdrawRecordListActivity : BaseVLayoutLoadmoreActivity<WithdrawRecordBean>() {
    var mRechargeRepository: RechargeRepository? = null
    var mWithdrawalRecordAdapter: WithdrawalRecordAdapter? = null

    var orderList: MutableList<String> = ArrayList();

    /**
     * Reads mWithdrawalRecordAdapter, which stays null until initView creates it, so whatever this
     * returns depends on initView having run first.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
                .setAutoSetEmptyView(true)
                .setLoadMoreSwipeRefreshLayout(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
                .addBaseVLayoutAdapter(mWithdrawalRecordAdapter, true)
                .build()
    }

    override fun initView() {
        // Sets the placeholder image, text and colour of the base class's empty view, which
        // vLayoutConfig enables through setAutoSetEmptyView(true).
        baseEmptyView.setEmptyView(R.drawable.img_withdrawal_record_bg_blue, "暂无提现记录啦", ContextCompat.getColor(mContext, R.color.blue6))
        mRechargeRepository = RechargeRepository()

        initHead()
        initListener()

        mWithdrawalRecordAdapter = WithdrawalRecordAdapter(this)
    }

    override fun initData() {
        firstLoad()
    }


    /**
     * Passes true to getPageNumber and hands over firstLoadCallback; loadMore differs only in
     * passing false and loadMoreCallback.
     */
    override fun firstLoad() {
        mRechargeRepository?.accountBusinessRecord(getPageNumber(true),
                pageLength, firstLoadCallback)
    }

    override fun loadMore() {
        mRechargeRepository?.accountBusinessRecord(getPageNumber(false),
                pageLength,
                loadMoreCallback)
    }

    private fun initHead() {
        baseHeadView.showTitle("提现记录")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe-call, so nothing runs if initView never created the repository.
        mRechargeRepository?.onDestroy()
    }

    private fun initListener() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_withdraw_record2
    }


    companion object {

        /**
         * Launches the screen with a plain intent and no extras.
         */
        fun start(context: Context) {
            val starter = Intent(context, WithdrawRecordListActivity::class.java)
            context.startActivity(starter)
        }
    }
}
