/*
 * Shows news entries as ItemNewView rows, filling cover image, title, time and comment count from
 * each NewBean. Tapping a row opens NewDetailActivity with that bean's id.
 */
package cn.evmerix.feiyu.adapter.news

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.newInfo.NewBean
import cn.evmerix.feiyu.ui.index.NewDetailActivity
import cn.evmerix.feiyu.view.itemNewView.ItemNewView

class NewListAdapter(private val context: Context) : BaseVLayoutAdapter<NewBean, NewListAdapter.ViewHolder>() {


    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemNewView(context))
    }

    /**
     * A null holder binds nothing. The click listener is set on every bind, replacing the earlier
     * one, so a recycled row opens the item it now shows.
     */
    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.setData(entities[position])
        holder?.setListener(entities[position])
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Declared inner so the click lambda can read the adapter's context.
     */
    inner class ViewHolder(itemView: ItemNewView) : RecyclerView.ViewHolder(itemView) {

        private var item: ItemNewView = itemView
        fun setData(newBean: NewBean) {
            item.setImage(newBean.coverImageFull)
            item.setTitle(newBean.title)
            item.setTime(newBean.createTime)
            item.setCommentNumber(newBean.discussCount)
        }

        fun setListener(newBean: NewBean) {
            item.setOnClickListener { NewDetailActivity.start(context, newBean.id) }
        }
    }

}
