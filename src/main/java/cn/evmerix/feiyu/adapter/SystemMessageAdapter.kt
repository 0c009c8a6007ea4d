/*
 * Renders MessageBean entries as system message rows. onMyCreateViewHolder builds each row as an
 * ItemSystemMessageView, and onMyBindViewHolder copies the entity at the bound position into it
 * through ViewHolder.setDate. All rows share view type 0.
 */
package cn.evmerix.feiyu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.community.MessageBean
import cn.evmerix.feiyu.view.systemMessage.ItemSystemMessageView

/**
 * @desc   ： 系统消息适配器
 */
class SystemMessageAdapter(val context: Context):BaseVLayoutAdapter<MessageBean,SystemMessageAdapter.ViewHolder>() {

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemSystemMessageView(context))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.setDate(entities[position],position)
    }

    inner class ViewHolder(itemView: ItemSystemMessageView): RecyclerView.ViewHolder(itemView){
        val item = itemView
        fun setDate(messageBean:MessageBean,position:Int){
            // A null title becomes an empty string, and so does a null message source or source
            // text; createTime is passed through unchanged.
            item.setTitle(messageBean.title?:"")
            item.setTime(messageBean.createTime)
            item.setMessage(messageBean.msgSource?.text?:"")
        }
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }
}
