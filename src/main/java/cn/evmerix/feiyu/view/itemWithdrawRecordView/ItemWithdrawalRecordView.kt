/*
 * Withdrawal record row that inflates its layout once, then shows one record through setters the
 * caller invokes field by field. The amount and account setters build a two-line SpannableString
 * whose second line is enlarged to 16sp and coloured. The time and failure-cause setters pass a
 * colour and the range after a fixed label to SpannableUtil. Both setWithdrawalStatus and
 * setFailureCase change the failure cause view's visibility, so whichever runs last decides
 * whether it shows.
 */
package cn.evmerix.feiyu.view.itemWithdrawRecordView

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import cn.evmerix.base.helper.MoneyHelper
import cn.evmerix.base.util.CommonUtil
import cn.evmerix.base.util.DateUtils
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.utils.SpannableUtil
import kotlinx.android.synthetic.main.item_withdraw_record_view.view.*

class ItemWithdrawalRecordView @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    // Context kept for the colour lookups and the sp-to-pixel conversion in the setters.
    private var mContext: Context = context

    init {
        View.inflate(context, R.layout.item_withdraw_record_view, this)
    }

    /**
     * 设置提现单号
     */
    fun setWithdrawalNum(num: String) {
        tvWithdrawalNum.text = "提现单号：\n$num"
    }

    /**
     * 设置提现金额
     */
    fun setWithdrawalAmount(amount: Double) {
        val text = "提现金额" + "\n" + MoneyHelper.format(amount)
        val ss = SpannableString(text)
        // The span starts at the label's length, so with the four-character label it covers index
        // 4 onward: the line break and formatted amount become 16sp orange, and the label keeps
        // the layout's style.
        ss.setSpan(AbsoluteSizeSpan(CommonUtil.convertSpToPixel(16f, mContext).toInt()), "提现金额".length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.orange1)), "提现金额".length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_amount.text = ss
    }

    /**
     * 设置审核结果，失败原因
     */
    fun setFailureCase(failureCause: String, auditStatus: Int) {
        // 2: 审核被拒
        if (auditStatus == 2) {
            val text = "失败原因：$failureCause"
            // SpannableUtil gets the black3 colour and the range from the end of the label to the
            // end of the text, so the styling targets the cause only.
            val spannable = SpannableUtil.setSpannableStyle(text, ContextCompat.getColor(mContext, R.color.black3), "失败原因：".length, text.length)
            tv_failure_cause.text = spannable
            tv_failure_cause.visibility = View.VISIBLE
        } else {
            // Any status other than 2 hides the cause, even when a non-empty cause was passed.
            tv_failure_cause.visibility = View.GONE
        }
    }

    /**
     * 设置提现时间
     */
    fun setWithdrawalTime(time: Long) {
        val text = "提现时间：" + DateUtils.formatDataTime(time)
        val spannable = SpannableUtil.setSpannableStyle(text, ContextCompat.getColor(mContext, R.color.black3), "提现时间：".length, text.length)
        tvWithdrawalTime.text = spannable
    }

    /**
     * 设置提现账户
     */
    fun settWithdrawalAccount(accountType: String, account: String) {
        val text = accountType + "\n" + account
        val ss = SpannableString(text)
        // Same split as the amount: for an account type of three characters, the line break and
        // account from index 3 on become 16sp blue3.
        ss.setSpan(AbsoluteSizeSpan(CommonUtil.convertSpToPixel(16f, mContext).toInt()), accountType.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue3)), accountType.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_account_type.text = ss
    }


    /**
     * 设置提现状态
     */
    fun setWithdrawalStatus(status: Int) {
        // Status 0 is under review, 1 success and 2 failure; other values leave the text,
        // background and cause visibility as they were set before.
        when (status) {
            0 -> {
                tv_status.text = "审核中"
                tv_status.setBackgroundResource(R.drawable.bg__withdraw_status_green)
                tv_failure_cause.visibility = View.GONE
            }
            1 -> {
                tv_status.text = "提现成功"
                tv_status.setBackgroundResource(R.drawable.bg_withdraw_status_blue)
                tv_failure_cause.visibility = View.GONE
            }
            2 -> {
                tv_status.text = "提现失败"
                tv_status.setBackgroundResource(R.drawable.bg_withdraw_status_red)
                tv_failure_cause.visibility = View.VISIBLE
            }
        }
    }
}
