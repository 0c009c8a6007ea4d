/*
 * Load-more adapter for AlbumBean groups, each drawn by an ItemRecallAlbumView as a time label
 * plus that group's photos. Edit mode and check states are stored on the photo beans and passed in
 * on each bind. A check toggled inside a row travels through OnItemCheckListener to this adapter's
 * OnItemListener as the group position and the photo index. selectCheck stores a single check, and
 * allCheck sets every check.
 */
package cn.evmerix.feiyu.adapter.recall

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.evmerix.base.adapter.RecyclerLoadMoreBaseAdapter
import cn.evmerix.feiyu.bean.AlbumBean
import cn.evmerix.feiyu.view.itemrecallalbumview.ItemRecallAlbumView

class RecallAlbumAdapter(val context: Context, recyclerView: RecyclerView) : RecyclerLoadMoreBaseAdapter<AlbumBean>(context, recyclerView) {

    private var mOnItemListener: OnItemListener? = null
    /**
     * Each row gets this value on its next bind.
     */
    private var mEditMode: Boolean = false

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): RecallAlbumHolder {
        return RecallAlbumHolder(ItemRecallAlbumView(context))
    }

    override fun onMyBindView(holder: RecyclerView.ViewHolder?, position: Int) {
        val holder = holder as RecallAlbumHolder
        holder.setData(entities[position], position)
        holder.setListener(entities[position], position)
    }

    /**
     * The id equals the position, so the group at position 3 has id 3, and a group's id shifts
     * when groups before it are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun editMode(isShow: Boolean) {
        mEditMode = isShow
        // Rows read mEditMode only when bound, so they are refreshed after the flag is stored.
        notifyDataChanged()
    }

    /**
     * Every photo in every group is set to the same state; empty groups are skipped but the full
     * refresh still runs.
     */
    fun allCheck(isCheck: Boolean) {
        for (bean in entities) {
            for (bean1 in bean.photoAlbumBeans) {
                bean1.setCheck(isCheck)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Indexes directly, so an out-of-range position or checkPosition throws
     * IndexOutOfBoundsException; the listener is not called from here.
     */
    fun selectCheck(isCheck: Boolean, position: Int, checkPosition: Int) {
        entities[position].photoAlbumBeans[checkPosition].setCheck(isCheck)
        notifyDataSetChanged()
    }

    fun setListener(onItemListener: OnItemListener) {
        mOnItemListener = onItemListener
    }

    inner class RecallAlbumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var view: ItemRecallAlbumView = itemView as ItemRecallAlbumView

        fun setData(bean: AlbumBean, position: Int) {
            view.setTime(bean.time)
            // Casting context to Activity throws ClassCastException if the adapter was built with
            // a non-Activity context.
            view.setAlbumList(bean.photoAlbumBeans, position, mEditMode,
                    context as Activity, object : ItemRecallAlbumView.OnItemCheckListener {
                override fun onCheckListener(isCheck: Boolean, checkPosition: Int) {
                    if (mOnItemListener != null) {
                        // position is the value captured at bind time, so it is reported together
                        // with the photo index from the inner view.
                        mOnItemListener?.onCheckListener(isCheck, position, checkPosition)
                    }
                }
            })
        }

        fun setListener(bean: AlbumBean, position: Int) {
        }

    }

    interface OnItemListener {
        fun onCheckListener(isCheck: Boolean, position: Int, checkPosition: Int)
    }
}
