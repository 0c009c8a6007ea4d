/*
 * Lists SocialProfileBean profiles in the same two-column staggered grid and item view as the home
 * post list. Covers are sized with the same position-based rule. The profile's avatar fills both
 * the large cover and the round avatar, and the nickname and intro fill the title and summary.
 * Tapping either the cover or the avatar opens AnchorInfoDetailActivity for the profile's
 * userName.
 */
package cn.evmerix.feiyu.adapter.index

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.feiyu.MyApplication
import cn.evmerix.feiyu.ui.index.AnchorInfoDetailActivity
import cn.evmerix.feiyu.view.itemHomeIndexView.ItemHomeIndexView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper

/**
 * 附近老师列表
 */

class NearbyTeacherListAdapter(val context: Context) :
        BaseVLayoutAdapter<SocialProfileBean,NearbyTeacherListAdapter.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemHomeIndexView(context))
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper {
        return StaggeredGridLayoutHelper(2, 0)
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }


    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        val layoutParams = holder?.item?.image?.layoutParams
        // The first cell is half the screen width tall and every later one 0.7 of it, e.g. 540 px
        // versus 756 px on a 1080 px screen.
        if (position == 0) {
            layoutParams?.height = MyApplication.getScreenWidth() / 2
            holder?.item?.image?.layoutParams = layoutParams
        } else {
            layoutParams?.height = (MyApplication.getScreenWidth() * 0.7).toInt()
            holder?.item?.image?.layoutParams = layoutParams
        }

        // The same entities entry feeds both calls, and the position must be within the list.
        holder?.setData(entities[position], position)
        holder?.setListener(entities[position])

    }

    inner class ViewHolder(var item: ItemHomeIndexView) : RecyclerView.ViewHolder(item) {
        fun setData(socialProfileBean: SocialProfileBean, position: Int) {
            // A null avatarFull becomes an empty string, both here and for the round avatar below.
            item.setImage(socialProfileBean.avatarFull ?: "")
            item.title = socialProfileBean.nickName ?: ""
            item.summary = socialProfileBean.intro ?: ""
            item.setCvAvatar(socialProfileBean.avatarFull ?: "")
        }

        fun setListener(socialProfileBean: SocialProfileBean) {
            // Both listeners are set on every bind with no null check, so a null userName is
            // passed to AnchorInfoDetailActivity.start unchanged.
            item.image.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    AnchorInfoDetailActivity.start(context, socialProfileBean.userName)

                }
            })

            item.cvAvatar.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    AnchorInfoDetailActivity.start(context, socialProfileBean.userName)

                }
            })
        }

    }
}
