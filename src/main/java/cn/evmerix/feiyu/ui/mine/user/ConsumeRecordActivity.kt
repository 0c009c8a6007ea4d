/*
 * Shows a paged list of account records for one month, together with that month's total expense
 * and total income. The selected month is kept in mYear and mMonth. initData fills them with the
 * current month, and the calendar button in the head bar replaces them with a month picked in
 * DateDialog. Each change of month reloads the list from its first page through firstLoad. It also
 * starts two independent month-total requests whose results are drawn into two TextViews.
 */
package cn.evmerix.feiyu.ui.mine.user

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.accountInfo.AccountIncomeBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.generalProvider.RechargeRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.ConsumeRecordAdapter
import cn.evmerix.data.data.bean.accountInfo.AccountConsumeRecordBean
import cn.evmerix.feiyu.dialog.DateDialog
import cn.evmerix.feiyu.toast
import cn.evmerix.feiyu.utils.SpannableUtil
import java.util.Calendar

/**
 * 收支明细
 */
class ConsumeRecordActivity : BaseVLayoutLoadmoreActivity<AccountConsumeRecordBean>() {

    /**
     * lateinit, so it must be created in initView before vLayoutConfig hands it to the builder.
     */
    private lateinit var mConsumeRecordAdapter: ConsumeRecordAdapter

    /**
     * Selected year and 1-based month; every request here reads them, and they stay 0 until toDay
     * runs.
     */
    var mYear: Int = 0
    var mMonth: Int = 0
    var mDayOfYear: Int = 0
    /**
     * Taken once when the activity is created; it is only read, as the source of today's month and
     * of the picker's defaults.
     */
    val mCalendar: Calendar = Calendar.getInstance()


    /**
     * Created in initView; the safe calls mean a request made before that point does nothing.
     */
    private var mRechargeRepository: RechargeRepository? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ConsumeRecordActivity::class.java))
        }
    }

    override fun initView() {
        mRechargeRepository = RechargeRepository()
        mConsumeRecordAdapter = ConsumeRecordAdapter(mContext)
        initHead()
    }

    fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("收支明细")
        baseHeadView.showHeadRightImageButton(R.drawable.ic_payment_details_top_calendar_blue, object : View.OnClickListener {
            override fun onClick(v: View) {
                showTime()
            }

        })
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder
                .newBuilder()
                .setRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
                .setLoadMoreSwipeRefreshLayout(findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout))
                .addBaseVLayoutAdapter(mConsumeRecordAdapter, true)
                .build()
    }

    /**
     * toDay must run first, so firstLoad and the totals use the current year and month instead of
     * 0.
     */
    override fun initData() {
        toDay()
        firstLoad()
        updateInfo()
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1 for the default month. Confirming stores the
     * picked year and month and reloads both the list and the totals.
     */
    private fun showTime() {
        DateDialog()
                .setDefaultYear(mCalendar.get(Calendar.YEAR))
                .setDefaultMonth(mCalendar.get(Calendar.MONTH) + 1)
                .setLeftListener(object : DateDialog.LeftListener {
                    override fun onListener(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
                .setRightListener(object : DateDialog.RightListener {
                    override fun onListener(dialog: BaseDialog, year: Int, month: Int) {
                        dialog.dismiss()
                        mYear = year
                        mMonth = month
                        firstLoad()
                        updateInfo()
                    }
                })
                .init()
                .show(this.supportFragmentManager)
    }

    /**
     * In March, Calendar.MONTH returns 2, so mMonth becomes 3; mDayOfYear receives the day of the
     * month.
     */
    private fun toDay() {
        mYear = mCalendar.get(Calendar.YEAR)
        mMonth = mCalendar.get(Calendar.MONTH) + 1
        mDayOfYear = mCalendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * With mMonth 3 the label reads 3月. The expense and income requests then run separately, so
     * either total can update or fail on its own.
     */
    private fun updateInfo() {
        findViewById<TextView>(R.id.tv_date).text = String.format("%s月", mMonth)
        totalExpend()
        totalIncome()
    }

    private fun totalExpend() {
        // The sum is cut to an Int, so 120.75 shows as 120. The span starts at the prefix length,
        // 4, so only the number after 总支出： gets the red color.
        mRechargeRepository?.accountForMonthIncome("EXPEND", mYear, mMonth, object : DataCallBack<AccountIncomeBean> {
            override fun onSuccess(bean: AccountIncomeBean?) {
                val info = "总支出：" + bean?.baseTradeAmountSum?.toInt()
                val span = SpannableUtil.setSpannableStyle(info, ContextCompat.getColor(mContext, R.color.red8), "总支出：".length, info.length)
                findViewById<TextView>(R.id.tv_total_consume).text = span
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@ConsumeRecordActivity, response?.info)
            }

            override fun onComplete() {
            }
        })
    }

    private fun totalIncome() {
        // Works the same way as totalExpend with INCOME and the orange color. For 总收入：80, only the
        // characters 8 and 0 are styled.
        mRechargeRepository?.accountForMonthIncome("INCOME", mYear, mMonth, object : DataCallBack<AccountIncomeBean> {
            override fun onSuccess(bean: AccountIncomeBean?) {
                val info = "总收入：" + bean?.baseTradeAmountSum?.toInt()
                val span = SpannableUtil.setSpannableStyle(info, ContextCompat.getColor(mContext, R.color.orange1), "总收入：".length, info.length)
                findViewById<TextView>(R.id.tv_total_income).text = span
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@ConsumeRecordActivity, response?.info)
            }

            override fun onComplete() {
            }
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_consume_record
    }

    /**
     * Both loaders send the selected year and month. Calling this after a month change restarts
     * the list for that month, through getPageNumber(true) and the first-load callback.
     */
    override fun firstLoad() {
        mRechargeRepository?.accountIncome(mYear, mMonth, getPageNumber(true), pageLength, getFirstLoadCallback())
    }

    override fun loadMore() {
        mRechargeRepository?.accountIncome(mYear, mMonth, getPageNumber(false), pageLength, getLoadMoreCallback())
    }
}
