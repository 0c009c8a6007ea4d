/*
 * Shows SocialProfileBean entries as ItemOthersView rows in one linear vLayout section, with a
 * common background color and 10 dp gaps. The type passed to the constructor sets mType, which
 * decides what each row shows. FOLLOW or RECOMMEND shows an online-state badge, RECENT_CONTACT
 * shows an update time, and any other value shows neither. Binding fills the row from entities at
 * the position. It then sets a click handler that opens the anchor page for hosts and the user
 * page for everyone else.
 */
package cn.evmerix.feiyu.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import cn.evmerix.base.util.CommonUtil
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.ui.index.AnchorInfoDetailActivity
import cn.evmerix.feiyu.ui.index.UserDetailActivity
import cn.evmerix.feiyu.view.itemOthersView.ItemOthersView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class OthersAdapter(val context: Context, val type: Int) : BaseVLayoutAdapter<SocialProfileBean, OthersAdapter.ViewHolder>() {

    /**
     * These per-instance vars are compared against mType; with their defaults, 1 means follow, 2
     * recommend and 3 recent chat.
     */
    var FOLLOW: Int = 1//通讯录
    var RECOMMEND: Int = 2//推荐
    var RECENT_CONTACT: Int = 3//最近聊天

    /**
     * It is copied from the constructor and never reassigned in this class, so the row mode stays
     * fixed for the adapter's life.
     */
    private var mType: Int = type//类型

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemOthersView(context))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(position, entities[position])
        holder.setListener(position, entities[position])
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = LinearLayoutHelper()
        // The value 10 goes through the dp-to-pixel conversion and is truncated to Int.
        layoutHelper.setDividerHeight(CommonUtil.convertDpToPixel(10f, context).toInt())
        layoutHelper.bgColor = ContextCompat.getColor(context, R.color.common_background)
        return layoutHelper
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }


    inner class ViewHolder(itemView: ItemOthersView) : RecyclerView.ViewHolder(itemView) {

        private val view: ItemOthersView = itemView

        /**
         * 设置信息
         */
        fun setData(position: Int, bean: SocialProfileBean) {
            //关注/推荐 显示状态
            if (mType == FOLLOW || mType == RECOMMEND) {
                //显示在线状态
                if (bean.isChattingStatus) {
                    // The flags are checked in priority order, so a bean that is both chatting and
                    // online shows CHAT. The badge is made visible in every branch; only its state
                    // varies.
                    view.showOnlineState(true, ItemOthersView.CHAT)
                } else if (bean.isDisturbStatus) {
                    view.showOnlineState(true, ItemOthersView.NOT_DISTURB)
                } else if (bean.isOnlineStatus) {
                    view.showOnlineState(true, ItemOthersView.ONLINE)
                } else {
                    // OFFLINE is the fallback when the chatting, do-not-disturb and online flags
                    // are all unset.
                    view.showOnlineState(true, ItemOthersView.OFFLINE)
                }
                //显示时间显示
            } else if (mType == RECENT_CONTACT) {
                // Recent-contact rows show updateTime in place of an online badge.
                view.showTime(true, bean.updateTime)
            }
            // A missing avatar, name or intro falls back to an empty string; consumptionRank is
            // passed through unchanged.
            view.setAvator(bean.avatarFull ?: "")
            view.setName(bean.nickName ?: "")
            view.setSummary(bean.intro ?: "")
            view.setLevel(bean.consumptionRank)
        }

        /**
         * 设置监听
         */
        fun setListener(position: Int, bean: SocialProfileBean) {
            // The whole row is clickable. isHostStatus picks between the anchor and user detail
            // pages, and both are opened with userName.
            view.setOnClickListener {
                if (bean.isHostStatus) {
                    AnchorInfoDetailActivity.start(context, bean.userName)
                } else {
                    UserDetailActivity.start(context, bean.userName)
                }
            }
        }
    }

}
