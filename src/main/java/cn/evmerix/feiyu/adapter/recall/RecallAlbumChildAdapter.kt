/*
 * Shows PhotoAlbumBean images in code-built child rows that switch between a browse mode and a
 * checkbox edit mode. setData and setEditMode both rebind every row, and each bind draws the row
 * and then installs click handlers for the current mode. In edit mode a tap reports the wanted
 * check state to OnItemCheckListener. In browse mode a tap goes to OnItemListener and a long press
 * goes to the ListenerImpl photo listener.
 */
package cn.evmerix.feiyu.adapter.recall

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import cn.evmerix.data.data.bean.community.PhotoAlbumBean
import cn.evmerix.feiyu.listener.ListenerImpl
import cn.evmerix.feiyu.view.itemrecallalbumview.ItemRecallAlbumChildView
import cn.evmerix.feiyu.view.itemrecallalbumview.ItemRecallAlbumView

class RecallAlbumChildAdapter : RecyclerView.Adapter<RecallAlbumChildAdapter.RecallAlbumHolder>() {

    /**
     * The list is held by reference, and getData hands out this same list, so changes a caller
     * makes to its beans appear at the next rebind.
     */
    private var mUrls = ArrayList<PhotoAlbumBean>()
    fun getData(): ArrayList<PhotoAlbumBean> {
        return mUrls
    }
    fun setData(urls: ArrayList<PhotoAlbumBean>) {
        mUrls = urls
        notifyDataSetChanged()
    }

    private var editMode : Boolean = false

    fun setEditMode(mode: Boolean) {
        editMode = mode
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecallAlbumHolder {
        val view = ItemRecallAlbumChildView(parent.context)
        return RecallAlbumHolder(view)
    }

    override fun getItemCount(): Int {
        return mUrls.size
    }

    override fun onBindViewHolder(holder: RecallAlbumHolder, position: Int) {
        holder.setData(mUrls[position],position)
        holder.setListener(mUrls[position],position)
    }

    /**
     * The id is the row's position, so a row that moves to a new position gets a new id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private var mOnItemListener : OnItemListener?=null
    fun setOnItemListener(onItemListener: OnItemListener){
        mOnItemListener = onItemListener
    }

    private var mOnItemCheckListener : ItemRecallAlbumView.OnItemCheckListener?=null
    fun setCheckItemListener(onItemCheckListener: ItemRecallAlbumView.OnItemCheckListener){
        mOnItemCheckListener = onItemCheckListener
    }
    inner class RecallAlbumHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        /**
         * The cast holds because onCreateViewHolder only ever builds ItemRecallAlbumChildView
         * rows.
         */
        var view: ItemRecallAlbumChildView =itemView as ItemRecallAlbumChildView

        fun setData(childBean: PhotoAlbumBean,position: Int){
            view.showCheck(editMode)
            view.upDateStatus(childBean.isCheck)
            view.setImage(childBean.urlFull)
        }
        fun setListener(childBean: PhotoAlbumBean,position: Int){
            // position is captured at bind time. The adapter never changes isCheck here, so the
            // check listener must update the bean and rebind for the box to change.
            if (editMode){
                view.getItemLayout()!!.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(view: View) {
                        if (mOnItemCheckListener != null){
                            mOnItemCheckListener!!.onCheckListener(!this@RecallAlbumHolder.view.getCheckBox().isChecked(),position)
                        }
                    }

                })
            }else{
                view.getItemLayout()!!.setOnLongClickListener(object :View.OnLongClickListener{
                    override fun onLongClick(view: View): Boolean {
                        if (ListenerImpl.getOnPhotoListener() !=null)
                            ListenerImpl.getOnPhotoListener().onEditModeClickListener(editMode)
                        // Returning true consumes the long press, so the tap listener below does
                        // not also fire.
                        return true
                    }

                })
                view.getItemLayout()!!.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(view: View) {
                        if (mOnItemListener != null){
                            mOnItemListener!!.onItemListener(position)
                        }
                    }

                })
            }
        }
    }


    interface OnItemListener{
        fun onItemListener(position: Int)
    }
}
