/*
 * Shows a list of MediasBean images, each in a SquareImageView that
 * ImageLoaderHelper.loadCircleImage fills from uriFull, with a default photo drawable as
 * placeholder. setData swaps in a new list and redraws every row. A tap on any image gives the
 * listener the whole current list, not only the tapped item.
 */
package cn.evmerix.feiyu.adapter.recall

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.evmerix.base.view.SquareImageView
import cn.evmerix.data.data.bean.community.MediasBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

import java.util.ArrayList

class NinePhotoAdapter(val context: Context) : RecyclerView.Adapter<NinePhotoAdapter.AlbumHolder>() {
    /**
     * The list passed to setData is kept as is, not copied.
     */
    private var mMedias: List<MediasBean> = ArrayList()
    private var mOnItemListener: OnItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder {
        // With attachToRoot false, the RecyclerView attaches the view itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_community_photo, parent, false)
        return AlbumHolder(view)
    }

    override fun getItemCount(): Int {
        return mMedias.size
    }

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        holder.setData(mMedias[position], position)
        // The click handler is set again on each bind, so a recycled view never keeps an old row's
        // handler.
        holder.setListener(mMedias[position], position)
    }

    fun setData(beans: List<MediasBean>) {
        mMedias = beans
        notifyDataSetChanged()
    }

    fun setListener(onItemListener: OnItemListener) {
        mOnItemListener = onItemListener
    }

    inner class AlbumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Throws ClassCastException unless item_community_photo's root view is a SquareImageView.
         */
        private var view: SquareImageView = itemView as SquareImageView

        fun setData(bean: MediasBean, position: Int) {
            ImageLoaderHelper.loadCircleImage(context, bean.uriFull, view,
                    R.drawable.pho_home_default_photo)
        }

        fun setListener(bean: MediasBean, position: Int) {
            view.setOnClickListener {
                if (mOnItemListener != null) {
                    // mMedias is read when the click happens, so the listener gets the list as it
                    // is at that moment.
                    mOnItemListener?.onItemListener(mMedias)
                }
            }
        }
    }

    interface OnItemListener {
        fun onItemListener(beans: List<MediasBean>)
    }
}
