/*
 * Shows a list of withdrawal records in a vlayout-driven RecyclerView, one
 * ItemWithdrawalRecordView per WithdrawRecordBean. The base adapter calls the create,
 * layout-helper and bind hooks below. Binding hands entities[position] to ViewHolder.setData,
 * which copies each bean field into the row view.
 */
package cn.evmerix.feiyu.adapter.mine

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import cn.evmerix.base.util.CommonUtil
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.accountInfo.WithdrawRecordBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.view.itemWithdrawRecordView.ItemWithdrawalRecordView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class WithdrawalRecordAdapter(private val context: Context) : BaseVLayoutAdapter<WithdrawRecordBean, RecyclerView.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(ItemWithdrawalRecordView(context))
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper {
        // Rows sit in a single column with an 11dp gap, converted to pixels and truncated to Int.
        // The common background colour fills the gaps.
        return LinearLayoutHelper().apply {
            dividerHeight = CommonUtil.convertDpToPixel(11F, context).toInt()
            bgColor = ContextCompat.getColor(context, R.color.common_background)
        }
    }

    /**
     * The cast assumes every holder came from onMyCreateViewHolder; a null or foreign holder
     * throws here.
     */
    override fun onMyBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(entities[position], position)
    }


    /**
     * There is one view type, so all rows share the ViewHolder class.
     */
    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    class ViewHolder(itemView: ItemWithdrawalRecordView) : RecyclerView.ViewHolder(itemView) {
        private var view: ItemWithdrawalRecordView = itemView
        fun setData(bean: WithdrawRecordBean, position: Int) {
            view.setWithdrawalNum(bean.no)
            view.setWithdrawalAmount(bean.arrivalAmount)

            // Only "wxpay" and "alipay" set the account line, each with its own label. Any other
            // channel code, including null, matches no branch and skips the call.
            when (bean.channelCode) {
                "wxpay" -> {
                    view.settWithdrawalAccount("微信账号", bean.accountNo)
                }
                "alipay" -> {
                    view.settWithdrawalAccount("支付号账号", bean.accountNo)
                }
            }

            view.setWithdrawalStatus(bean.auditStatus)
            view.setWithdrawalTime(bean.updateTime)
            // A null auditReason is passed as an empty string, together with auditStatus.
            view.setFailureCase(bean.auditReason ?: "", bean.auditStatus)
        }
    }
}
