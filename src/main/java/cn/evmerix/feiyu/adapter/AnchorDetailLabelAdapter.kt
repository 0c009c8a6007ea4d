/*
 * Supplies one kind of row for a vlayout-based list, inflated from the anchor detail label layout.
 * It reports view type 1 for every position. The holder keeps a reference to the inflated view.
 */
package cn.evmerix.feiyu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.bean.TestBean

class AnchorDetailLabelAdapter(val context: Context) : BaseVLayoutAdapter<TestBean, AnchorDetailLabelAdapter.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): AnchorDetailLabelAdapter.ViewHolder {
        // The parent is passed with attachToRoot false, so the inflated root gets the parent's
        // layout params while RecyclerView does the attaching itself.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_anchor_detail_label, parent, false))
    }

    override fun onMyBindViewHolder(holder: AnchorDetailLabelAdapter.ViewHolder?, position: Int) {
        holder as AnchorDetailLabelAdapter.ViewHolder
    }

    override fun getMyItemViewType(position: Int): Int {

        // Every position reports type 1, while AnchorDetailTopMessageAdapter reports 0.
        return 1
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var view: View;

        init {
            this.view = itemView
        }

        fun setData(position: Int) {

        }

        fun setListener(position: Int) {

        }
    }

}
