/*
 * Lists LiveBean call records, one ItemCallRecordView built in code per row. Binding copies the
 * host's avatar, nickname, call duration and creation time from the bean at that position into the
 * row.
 */
package cn.evmerix.feiyu.adapter.message

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.live.LiveBean
import cn.evmerix.feiyu.view.itemCallRecordView.ItemCallRecordView

class CallRecordAdapter(private val context: Context) : BaseVLayoutAdapter<LiveBean, CallRecordAdapter.ViewHolder>() {


    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder = ViewHolder(ItemCallRecordView(context))

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.setDate(entities[position], position)
    }

    override fun getMyItemViewType(position: Int): Int = 0

    inner class ViewHolder(val view: ItemCallRecordView) : RecyclerView.ViewHolder(view){

        fun setDate(bean: LiveBean, position: Int){

            // A missing hostProfile gives empty strings instead of skipping the setters, so a
            // recycled row never keeps the previous host's avatar or name.
            val url = bean.hostProfile?.avatarFull ?: ""
            view.setImage(url)
            val name = bean.hostProfile?.nickName ?: ""
            view.setName(name)
            view.setCallTime(bean.duration)
            view.setTime(bean.createTime)

        }

    }

}
