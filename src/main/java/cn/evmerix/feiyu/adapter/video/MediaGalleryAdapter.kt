/*
 * Shows community posts as thumbnails with a posting time and a video or photo tag, and lets the
 * user pick one item. setDate supplies the list, and onBindViewHolder passes each bean to the
 * ViewHolder for drawing and click wiring. A tap on an unselected item calls setCheck, which
 * rewrites every bean's isCheck flag and redraws the list before OnSelectListener is told. The
 * selection is stored in the beans themselves, so it survives rebinding and scrolling.
 */
package cn.evmerix.feiyu.adapter.video

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.util.DateSnsFormatUtils
import cn.evmerix.data.data.bean.community.CommunityBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

import java.util.Date

class MediaGalleryAdapter(val context: Context) : RecyclerView.Adapter<MediaGalleryAdapter.ViewHolder>() {

    var mBeans: ArrayList<CommunityBean> = ArrayList<CommunityBean>()
    private var mOnSelectListener: OnSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_media, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mBeans.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position, mBeans.get(position))
        holder.setListener(position, mBeans.get(position))
    }

    /**
     * Keeps the caller's list object itself, not a copy, so setCheck later writes isCheck into
     * that same list.
     */
    fun setDate(dates: ArrayList<CommunityBean>) {
        mBeans = dates
        notifyDataSetChanged()
    }

    /**
     * Single selection: for list [A,B,C] and position 2, A and B end false and C true. A position
     * outside 0 until size throws.
     */
    fun setCheck(position: Int) {
        mBeans.forEach { beans -> beans.isCheck = false }
        mBeans.get(position).isCheck = true

        notifyDataSetChanged()
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        mOnSelectListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bg_img: ImageView = itemView.findViewById(R.id.img)
        private val ivMediaTag: ImageView = itemView.findViewById(R.id.iv_media_tag)
        private val time: TextView = itemView.findViewById(R.id.tv_time)
        private val rlItem: RelativeLayout = itemView.findViewById(R.id.rl_item)

        fun setData(position: Int, beans: CommunityBean) {
            time.setText(DateSnsFormatUtils.getTimestamp(Date(beans.createTime)))

            // Clears the tag first because holders are reused; a post with neither video nor
            // medias would otherwise keep the previous item's tag.
            ivMediaTag.setImageDrawable(null)
            // 视频
            if (!TextUtils.isEmpty(beans?.videoFull)) {
                ivMediaTag.setImageResource(R.drawable.ic_video_detail_video_white)
                ImageLoaderHelper.loadImage(context, beans.coverImageFull ?: "", bg_img)
            }

            // Runs after the video check, so a post with both a video and medias ends with the
            // photo tag and its first media image; a video post without medias loads its cover a
            // second time here.
            if ((beans?.medias?.size ?: 0) > 0) {
                ivMediaTag.setImageResource(R.drawable.ic_video_detail_photo_white)
                ImageLoaderHelper.loadImage(context, beans.medias[0].uriFull ?: "", bg_img)
            } else {
                ImageLoaderHelper.loadImage(context, beans.coverImageFull ?: "", bg_img)
            }

            if (beans.isCheck) {
                rlItem.setBackgroundResource(R.drawable.sp_select_media_true)
            } else {
                rlItem.setBackgroundResource(R.drawable.sp_select_media_false)
            }
        }

        fun setListener(position: Int, beans: CommunityBean) {
            rlItem.setOnClickListener {
                // Tapping the item that is already selected does nothing, so the listener fires
                // only when the selection changes.
                if (!beans.isCheck) {
                    setCheck(position)
                    mOnSelectListener?.onSelectListener(position, beans)
                }
            }
        }
    }

    interface OnSelectListener {
        fun onSelectListener(position: Int, beans: CommunityBean)
    }

}
