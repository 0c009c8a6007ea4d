/*
 * Shows a pageable list of recharge plans in a RecyclerView with pull-to-refresh, built on the
 * base load-more activity. onCreate sets up the header, then initList wires the adapter and
 * refresh layout into the base class and requests the first page. initData then fetches account
 * info, tells the adapter whether the user has recharged before, and requests the first page
 * again. firstLoad and loadMore pass the base class's pageNumber, pageLength and matching callback
 * to the repository, so the paging state lives in the base class.
 */
package cn.evmerix.feiyu.ui.mine.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.BaseLoadMore.BaseListLoadMoreActivity
import cn.evmerix.data.data.bean.accountInfo.AccountBean
import cn.evmerix.data.data.bean.pay.RechargeConfigsBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.generalProvider.RechargeRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.mine.MyBalanceRecordAdapter
import cn.evmerix.view.divideritemdecoration.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_recharge_option.*

import org.greenrobot.eventbus.EventBus

/**
 * @des 充值方案列表
 */
class RechargeOptionActivity : BaseListLoadMoreActivity<RechargeConfigsBean>() {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, RechargeOptionActivity::class.java))
        }
    }

    /**
     * Created in initList; the account callback in initData reaches it through safe calls.
     */
    private var mMyBalanceRecordAdapter: MyBalanceRecordAdapter? = null

    private val mRechargeRepository = RechargeRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_option)

        // initList must run before initData so the adapter already exists when the account
        // callback sets its first-recharge flag.
        initHead()
        initList()
        initData()
    }

    fun initHead() {
        baseHeadView.showTitle("充值")
        baseHeadView.showBackButton(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    private fun initData() {
        baseLoadingView.showLoading()
        mRechargeRepository.accountInfo(object : DataCallBack<AccountBean> {
            override fun onSuccess(data: AccountBean) {
                // A positive baseAccRecharge marks an earlier recharge: 50 gives
                // firstRecharge(false), while 0 or a negative value gives firstRecharge(true).
                if (data.baseAccRecharge > 0) {
                    mMyBalanceRecordAdapter?.firstRecharge(false)
                } else {
                    mMyBalanceRecordAdapter?.firstRecharge(true)
                }
                // The first page is requested again once the adapter's first-recharge flag is set.
                firstLoad()
            }

            override fun onError(response: ApiErrorBean) {
                // No reload happens on failure, and onComplete still hides the loading view.
                ToastHelper.ShowToast(response.info, mContext)
            }

            override fun onComplete() {
                baseLoadingView.hideLoading()
            }
        })
    }

    private fun initList() {
        ry_option.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ry_option.addItemDecoration(HorizontalDividerItemDecoration.Builder(this)
                .size(1).color(ContextCompat.getColor(this, R.color.divide_line))
                .build())

        mMyBalanceRecordAdapter = MyBalanceRecordAdapter(this, ry_option)
        ry_option.adapter = mMyBalanceRecordAdapter

        // The same adapter goes to the base class as loadMoreAdapter, and the swipe layout as
        // refreshLayout. Both are assigned before firstLoad is called.
        loadMoreAdapter = mMyBalanceRecordAdapter

        refreshLayout = swipe_refresh_layout
        firstLoad()
    }

    override fun firstLoad() {
        super.firstLoad()
        // super.firstLoad() runs before pageNumber is read, so any page reset it makes is part of
        // this request.
        mRechargeRepository.rechargeConfigs(pageNumber, pageLength, firstLoadCallback)
    }

    override fun loadMore() {
        super.loadMore()
        mRechargeRepository.rechargeConfigs(pageNumber, pageLength, loadMoreCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Lets the recharge repository release its pending work along with the activity.
        mRechargeRepository.onDestroy()
    }
}
