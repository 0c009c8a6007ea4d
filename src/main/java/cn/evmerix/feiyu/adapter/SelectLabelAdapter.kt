/*
 * Shows TabsBean labels, each with its name and a checkbox that mirrors isCheck, and lets the user
 * toggle a label by tapping its row. A toggle writes straight into the bean held in mDates and
 * then redraws the whole list, so the beans themselves hold the selection state. Callers read the
 * result through getDate or isSelect.
 */
package cn.evmerix.feiyu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import cn.evmerix.data.data.bean.socialProfile.TabsBean
import cn.evmerix.feiyu.R

import java.util.ArrayList

class SelectLabelAdapter constructor(private val mContext: Context) : RecyclerView.Adapter<SelectLabelAdapter.ViewHolder>() {

    /**
     * It is replaced by setDate and shares its beans with the caller, so toggles change the
     * caller's objects.
     */
    var mDates = ArrayList<TabsBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_select_label, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDates.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setDate(mDates[position], position)
        holder.setListener(mDates[position], position)
    }

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val itemLayout = itemView.findViewById<FrameLayout>(R.id.item_layout)
        private val tvLabel = itemView.findViewById<TextView>(R.id.tv_label)
        private val cbClick = itemView.findViewById<CheckBox>(R.id.cb_click)

        fun setDate(tabsBean: TabsBean, position: Int) {
            tvLabel.text = tabsBean.name
            cbClick.isChecked = tabsBean.isCheck
        }

        fun setListener(tabsBean: TabsBean, position: Int) {
            itemLayout.setOnClickListener {
                // The position captured at bind time picks the bean. Flipping isCheck and then
                // calling notifyDataSetChanged rebinds every row, so the checkbox shows the new
                // state.
                val bean = mDates[position]
                bean.isCheck = !mDates[position].isCheck
                notifyDataSetChanged()
            }
        }
    }

    fun setDate(dates: ArrayList<TabsBean>) {
        this.mDates = dates
        notifyDataSetChanged()
    }

    fun getDate(): ArrayList<TabsBean> {
        return this.mDates
    }

    fun isSelect(): Boolean {
        // Returns true if at least one label is checked: [false, true, false] gives true, and an
        // empty list gives false. The loop never stops early.
        var isSelect = false
        mDates.forEach { tabsBean ->
            if (tabsBean.isCheck) {
                isSelect = true
            }
        }
        return isSelect
    }

}
