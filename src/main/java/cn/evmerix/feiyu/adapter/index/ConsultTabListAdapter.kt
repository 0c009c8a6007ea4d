/*
 * Binds SocialProfileBean entries into ItemConsultView rows laid out by a vlayout linear section,
 * with 12dp dividers over the common background. setDate fills in the avatar, name, intro,
 * per-minute fee, age and consumption rank, plus a shortened location, the first expert tag and a
 * cover taken from the last feed. It then sets the row click to open AnchorInfoDetailActivity for
 * the profile's userName. Null strings become empty and a null age becomes 0.
 */
package cn.evmerix.feiyu.adapter.index

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.ViewGroup

import cn.evmerix.base.util.CommonUtil
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.photo.PhotoPickerHelper
import cn.evmerix.feiyu.ui.index.AnchorInfoDetailActivity
import cn.evmerix.feiyu.view.itemConsultView.ItemConsultView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

/**
 * @desc   ： 咨询界面Tab适配器
 */
class ConsultTabListAdapter(private val mContext: Activity): BaseVLayoutAdapter<SocialProfileBean,ConsultTabListAdapter.ViewHolder>() {

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemConsultView(mContext))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.setDate(entities[position],position)
    }

    inner class ViewHolder(itemView:ItemConsultView):RecyclerView.ViewHolder(itemView){
        private var item = itemView

        fun setDate(bean: SocialProfileBean, position: Int){
            item.setAvatar(bean.avatarFull?:"")
            item.setName(bean.nickName?:"")
            item.setSummary(bean.intro?:"")
            item.setCost(bean.hostFeePerMinute)
            item.setAge(bean.age?:0)
            item.setLive(bean.consumptionRank)

            //地址形如 北京-北京 时去掉最后一段
            if (bean.location!=null && bean.location!!.contains("-")){
                // For "A-B-C", lastIndexOf returns 3 and substring(0, 3) keeps "A-B", so only the
                // text after the last '-' is dropped.
                val index = bean.location?.lastIndexOf("-")?:0
                val address = bean.location?.substring(0,index)?:""
                item.setAddress(address)
            }else{
                item.setAddress(bean.location?:"")
            }

            //设置标签
            if ((bean.expertTags?.size?:0)>0){
                // Only the first expert tag is shown; the tag is cleared when the list is null or
                // empty.
                item.setTab(bean.expertTags?.get(0)?.name?:"")
            }else{
                item.setTab("")
            }

            //设置封面
            if (TextUtils.isEmpty(bean.lastFeed?.videoFull)){
                // When the video URL is null or empty, the cover image is shown, and tapping it
                // opens a one-image preview starting at index 0.
                item.setImage(bean.lastFeed?.coverImageFull?:"")
                item.getImage().setOnClickListener {
                    val list = ArrayList<String>()
                    val url = bean.lastFeed?.coverImageFull?:""
                    list.add(url)
                    PhotoPickerHelper.preViewPhoto(mContext,list,0)
                }

            }else{
                // When a video URL exists, setVideo receives the cover image URL, not the video
                // URL.
                item.setVideo(bean.lastFeed?.coverImageFull?:"")
            }

            // The listener captures the bean from this bind, so a tap opens the profile most
            // recently bound to the row.
            item.setOnClickListener {
                AnchorInfoDetailActivity.start(mContext, bean.userName)
            }
        }
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper {
        val linearLayoutHelper = LinearLayoutHelper()
        linearLayoutHelper.setDividerHeight(CommonUtil.convertDpToPixel(12F, mContext).toInt())
        linearLayoutHelper.bgColor = ContextCompat.getColor(mContext, R.color.common_background)
        return linearLayoutHelper
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }
}
