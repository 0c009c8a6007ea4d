/*
 * Shows PhotoAlbumBean previews as circular images in a single-choice list. A tap clears isCheck
 * on every bean, sets it on the tapped one, rebinds all rows so the backgrounds follow, and then
 * reports the bean and position to OnItemListener. upDateItem swaps in one bean and refreshes only
 * its row.
 */
package cn.evmerix.feiyu.adapter.recall

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.evmerix.data.data.bean.community.PhotoAlbumBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

class WashPhotoAdapter(val context : Context) : RecyclerView.Adapter<WashPhotoAdapter.RecallPhotoHolder>() {

    /**
     * The list is held by reference, so getDate returns the live list whose isCheck flags the tap
     * handler rewrites.
     */
    private var mDates = ArrayList<PhotoAlbumBean>()
    fun getDate(): ArrayList<PhotoAlbumBean> {
        return mDates
    }

    fun setDate(beans: ArrayList<PhotoAlbumBean>) {
        mDates = beans
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecallPhotoHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_wash_photo,parent,false)
        return RecallPhotoHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDates.size
    }

    override fun onBindViewHolder(holder: RecallPhotoHolder, position: Int) {
        holder.setDate(mDates[position],position)
        holder.setListener(mDates[position],position)
    }

    inner class RecallPhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bg = itemView.findViewById<FrameLayout>(R.id.ll_bg)
        private val img = itemView.findViewById<ImageView>(R.id.iv_img)
        fun setDate(beans: PhotoAlbumBean,position: Int){
            // Selection is marked only by the background drawable: a checked bean gets the
            // true-named drawable.
            if (beans.isCheck){
                bg.setBackgroundResource(R.drawable.bg_wash_photo_true)
            }else{
                bg.setBackgroundResource(R.drawable.bg_wash_photo_false)
            }
            ImageLoaderHelper.loadCircleImage(context,beans.previewFull,img)
        }

        fun setListener(beans: PhotoAlbumBean,position : Int){
            bg.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // Clearing every flag first keeps at most one bean checked. position is the
                    // one captured at bind time.
                    for (mDate in mDates) {
                        mDate.isCheck = false
                    }
                    mDates[position].isCheck = true
                    notifyDataSetChanged()
                    if (mOnItemListener != null){mOnItemListener!!.onItemListener(beans,position)}
                }
            })
        }
    }

    private var mOnItemListener : OnItemListener? = null
    fun setOnItemListener( listener: OnItemListener){
        mOnItemListener = listener
    }
    interface OnItemListener{
        fun onItemListener(beans: PhotoAlbumBean, position: Int)
    }

    /*更新ITEM*/
    fun upDateItem(beans: PhotoAlbumBean,position: Int){
        // position must be within the list, or the set throws IndexOutOfBoundsException. The new
        // bean's isCheck is kept as given, so other beans are not cleared.
        mDates[position] = beans
        notifyItemChanged(position)
    }

}
