/*
 * Shows community posts in a two-column staggered grid, one ItemHomeIndexView per CommunityBean.
 * The base adapter creates holders through onMyCreateViewHolder and the grid through
 * onMyCreateLayoutHelper. On each bind, onMyBindViewHolder first sizes the cover image by
 * position. It then passes the same entry from entities to setData, which fills the text, images
 * and badges, and to setListener, which wires the clicks.
 */
package cn.evmerix.feiyu.adapter.index

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.community.CommunityBean
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.feiyu.MyApplication
import cn.evmerix.feiyu.ui.recall.CommunityCollectActivity
import cn.evmerix.feiyu.ui.index.AnchorInfoDetailActivity
import cn.evmerix.feiyu.view.itemHomeIndexView.ItemHomeIndexView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper

/**
 * 首页中切换 老师 视频列表
 */

class HomeIndexTeacherAdapter(val context: Context) :
        BaseVLayoutAdapter<CommunityBean,HomeIndexTeacherAdapter.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemHomeIndexView(context))
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper {
        // Two columns with a gap of 0; the staggered helper lets items of different heights pack
        // under each other in each column.
        return StaggeredGridLayoutHelper(2, 0)
    }

    override fun getMyItemViewType(position: Int): Int {
        // Every item uses view type 0, so any recycled holder can be rebound to any position.
        return 0
    }


    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        val layoutParams = holder?.item?.image?.layoutParams
        // The first item gets a shorter cover than the rest: on a 1080 px wide screen it is 1080 /
        // 2 = 540 px, while every other item gets (1080 * 0.7).toInt() = 756 px.
        if (position == 0) {
            layoutParams?.height = MyApplication.getScreenWidth() / 2
            // The params object is assigned back because setting layoutParams makes the view
            // request a new layout with the changed height.
            holder?.item?.image?.layoutParams = layoutParams
        } else {
            layoutParams?.height = (MyApplication.getScreenWidth() * 0.7).toInt()
            holder?.item?.image?.layoutParams = layoutParams
        }

        // Both calls index entities with the same position, so the position must be within the
        // list.
        holder?.setData(entities[position], position)
        holder?.setListener(entities[position])

    }

    private var imageViewCache = ArrayList<ImageView>()

    inner class ViewHolder(var item: ItemHomeIndexView) : RecyclerView.ViewHolder(item) {
        fun setData(communityBean: CommunityBean, position: Int) {
            item.setImage(communityBean.coverImageFull ?: "")
            // A non-empty videoFull shows the video marker; a null or empty one shows the image
            // marker.
            if (!TextUtils.isEmpty(communityBean.videoFull)) {
                item.showVideoType()
            } else {
                item.showImageType()
            }

            item.summary = communityBean.content ?: ""
            // With no user, title, avatar and badge are all reset, so a recycled holder does not
            // keep the previous post's author.
            if (communityBean.user != null){
                val user = communityBean.user
                item.title = user?.nickName ?: ""
                item.setCvAvatar(user?.avatarFull ?: "")

                // Expert status is checked first, so a user with both flags gets the SPECIALTY
                // badge.
                if (user?.hostExpertStatus == true){
                    item.showTeacherTypeTab(true, item.SPECIALTY)
                }else if (user?.hostAuthStatus == true){
                    item.showTeacherTypeTab(true, item.CERTIFICATE)
                }else{
                    item.showTeacherTypeTab(false, item.DEFAULT)
                }
            } else {
                item.title = ""
                item.setCvAvatar("")
                item.showTeacherTypeTab(false, item.DEFAULT)
            }

        }

        fun setListener(communityBean: CommunityBean) {
            // Listeners are replaced on every bind and cleared when there is no user, so a
            // recycled holder never opens the previous post's author.
            if (communityBean.user != null){
                val user = communityBean.user
                item.image.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // A null id or userName is passed on as 0 or an empty string.
                        CommunityCollectActivity.start(user?.id ?: 0, user?.userName ?: "", communityBean, context)
                    }
                })


                item.cvAvatar.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        AnchorInfoDetailActivity.start(context, user?.userName)
                    }
                })
            } else {
                item.image.setOnClickListener(null)
                item.cvAvatar.setOnClickListener(null)
            }
        }

    }
}
