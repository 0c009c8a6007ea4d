/*
 * Shows each RechargeConfigsBean from the base adapter's entities in an inflated
 * item_recharge_option row, through the inner ViewHolder. The first-recharge flag is a single
 * value for the whole adapter. firstRecharge sets it and then calls notifyDataChanged, so every
 * bound row reads it again.
 */
package cn.evmerix.feiyu.adapter.mine

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.evmerix.base.adapter.RecyclerLoadMoreBaseAdapter
import cn.evmerix.base.helper.MoneyHelper
import cn.evmerix.data.data.bean.pay.RechargeConfigsBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.ui.mine.RechargeActivity

/**
 * Recharge options, one row each with its money; a first recharge marks every row. A tap opens the
 * payment of that option.
 */
class MyBalanceRecordAdapter(val context: Context, recyclerView: RecyclerView) : RecyclerLoadMoreBaseAdapter<RechargeConfigsBean>(context, recyclerView) {

    /**
     * Stays false until firstRecharge is called, so rows bound before that hide the first-recharge
     * mark.
     */
    private var mFirstRecharge = false

    fun firstRecharge(isFirst: Boolean) {
        mFirstRecharge = isFirst
        notifyDataChanged()
    }

    override fun onMyCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recharge_option, parent, false))
    }

    override fun onMyBindView(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).setData(entities[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setData(bean: RechargeConfigsBean) {
            // Money goes through MoneyHelper.format and gets the 元 suffix. The tap passes the same
            // bean's id and its unformatted money to RechargeActivity.start.
            itemView.findViewById<TextView>(R.id.tv_money).text = String.format("%s元", MoneyHelper.format(bean.money))
            itemView.findViewById<View>(R.id.tv_first_recharge).visibility = if (mFirstRecharge) View.VISIBLE else View.GONE
            itemView.setOnClickListener { RechargeActivity.start(context, bean.id, bean.money) }
        }
    }
}
