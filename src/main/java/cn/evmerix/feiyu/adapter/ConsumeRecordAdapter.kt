/*
 * Renders account flow records as ItemConsumeRecordView rows showing title, time and an amount.
 * Whether the amount shows as income or expense depends on flowType. Rows come from the base
 * adapter's entities. The adapter also supplies its own vlayout LinearLayoutHelper, so this
 * section gets a 1dp divider and a black3 background. Only one view type, 0, is reported.
 */
package cn.evmerix.feiyu.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import cn.evmerix.base.util.CommonUtil
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.accountInfo.AccountConsumeRecordBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.view.itemConsumeRecordView.ItemConsumeRecordView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class ConsumeRecordAdapter(val context: Context) : BaseVLayoutAdapter<AccountConsumeRecordBean, ConsumeRecordAdapter.ViewHolder>() {

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ConsumeRecordAdapter.ViewHolder {
        // The row view is created in code, so parent and viewType are not consulted.
        var itemView = ItemConsumeRecordView(context)
        return ViewHolder(itemView)
    }

    override fun onMyBindViewHolder(holder: ConsumeRecordAdapter.ViewHolder?, position: Int) {
        // A null holder is skipped. Only setDate is called here, so no listeners are bound.
        holder?.setDate(entities[position], position)
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper {
        var linearLayoutHelper: LinearLayoutHelper = LinearLayoutHelper()
        // The divider height is 1dp converted to pixels and truncated by toInt. For example, a
        // conversion result of 2.75 gives a 2px divider.
        linearLayoutHelper.setDividerHeight(CommonUtil.convertDpToPixel(1f, context).toInt())
        // The colour is resolved through ContextCompat from the adapter's context.
        linearLayoutHelper.setBgColor(ContextCompat.getColor(context, R.color.black3))

        return linearLayoutHelper
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    inner class ViewHolder(itemView: ItemConsumeRecordView) : RecyclerView.ViewHolder(itemView) {
        private var view: ItemConsumeRecordView;

        init {
            this.view = itemView
        }

        fun setDate(bean: AccountConsumeRecordBean, position: Int) {
            view.setConsumeName(bean.title)
            view.setTime(bean.createTime)
            // INCOME and UNFROZE go to setIncome, while FROZE and EXPEND go to setExpend. Any
            // other flowType calls neither setter, so no amount is set for that bind.
            when (bean.flowType) {
                "INCOME" -> {
                    // The amount is converted with toInt before it is shown.
                    view.setIncome(bean.baseTradeAmount.toInt())
                }
                "FROZE" -> {
                    view.setExpend(bean.baseTradeAmount.toInt())
                }
                "UNFROZE" -> {
                    view.setIncome(bean.baseTradeAmount.toInt())
                }
                "EXPEND" -> {
                    view.setExpend(bean.baseTradeAmount.toInt())
                }
            }
        }

        fun setListener(bean: AccountConsumeRecordBean, position: Int) {

        }
    }
}
