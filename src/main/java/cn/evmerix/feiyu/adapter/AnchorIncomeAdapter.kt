/*
 * Shows withdrawal plans as rows of text plus an exchange button, and hands the tapped plan to a
 * registered listener. Data enters through setDataList into shopClassList, which getItemCount and
 * onBindViewHolder read. From there, ViewHolder.setData fills each row. The listener is read only
 * when the button is tapped, so registering it after rows are bound still works.
 */
package cn.evmerix.feiyu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.evmerix.base.helper.MoneyHelper
import cn.evmerix.data.data.bean.pay.WithdrawPlanBean
import cn.evmerix.feiyu.R

class AnchorIncomeAdapter(private val mContext: Context) : RecyclerView.Adapter<AnchorIncomeAdapter.ViewHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * getDataList returns this same instance, so callers that change it must trigger their own
     * refresh before rows show the change.
     */
    var shopClassList: ArrayList<WithdrawPlanBean> = ArrayList<WithdrawPlanBean>()
    fun getDataList(): ArrayList<WithdrawPlanBean> {
        return shopClassList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_anchor_income_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position is always below shopClassList.size, because getItemCount reports that size.
        holder.setData(shopClassList.get(position))
    }

    override fun getItemCount(): Int {
        return shopClassList.size
    }

    interface OnItemClickListener {
        fun onItemClickListener(bean: WithdrawPlanBean)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    fun setDataList(dataList: ArrayList<WithdrawPlanBean>?) {
        // A null list is ignored, keeping the current rows without a refresh. A non-null list
        // replaces the reference itself and redraws every row.
        dataList?.let {
            shopClassList = dataList
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvContent: TextView = itemView.findViewById(R.id.tvContent) as TextView
        val tvToExchange: TextView = itemView.findViewById(R.id.tvToExchange) as TextView
        fun setData(bean: WithdrawPlanBean) {
            // The text has the form "<withdrawAmount>元宝兑换<arrival>元", with withdrawAmount inserted
            // as-is and only arrivalAmount passed through MoneyHelper.format.
            tvContent.text = String.format("%s元宝兑换%s元", bean.withdrawAmount, MoneyHelper.format(bean.arrivalAmount))
            // Each bind sets a new click handler, replacing the old one, so a recycled row reports
            // the plan it currently shows.
            tvToExchange.setOnClickListener {
                // With no listener registered, a tap does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener!!.onItemClickListener(bean)
                }
            }
        }
    }
}
