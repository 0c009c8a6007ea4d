/*
 * Supplies one kind of row for a vlayout-based list, inflated from the anchor top message layout.
 * It reports view type 0 for every position. The holder keeps the inflated view for later use by
 * its data and listener methods.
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

class AnchorDetailTopMessageAdapter(val context: Context) : BaseVLayoutAdapter<TestBean, AnchorDetailTopMessageAdapter.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): AnchorDetailTopMessageAdapter.ViewHolder {
        // The parent is passed with attachToRoot false, so the RecyclerView, not the inflater,
        // adds the row.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_anchor_top_message, parent, false))
    }

    override fun onMyBindViewHolder(holder: AnchorDetailTopMessageAdapter.ViewHolder?, position: Int) {
        holder as AnchorDetailTopMessageAdapter.ViewHolder
    }

    override fun getMyItemViewType(position: Int): Int {

        // Constant 0 for every position, unlike the label adapter's 1.
        return 0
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
