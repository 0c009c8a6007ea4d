/*
 * Shows SocialProfileBean entries as ItemContactsView rows in one linear vLayout section, with a 1
 * dp divider between rows. The overrides give the base adapter its view holder, binding and layout
 * helper. Binding reads entities at the row's position and passes the bean to the holder twice:
 * first to fill the avatar, name and summary, then to wire up taps. Tapping the avatar opens the
 * anchor detail page. Tapping the row starts a NIM peer-to-peer session. A long press goes to the
 * listener set through setOnLongClickListener.
 */
package cn.evmerix.feiyu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.evmerix.base.util.CommonUtil
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.feiyu.ui.index.AnchorInfoDetailActivity
import cn.evmerix.feiyu.view.ItemContactsView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.netease.nim.uikit.impl.NimUIKitImpl

class ContactsListAdapter(val context: Context) : BaseVLayoutAdapter<SocialProfileBean, ContactsListAdapter.ViewHolder>() {

    var FOLLOW: Int = 1//通讯录
    var FOLLOWER: Int = 2//粉丝

    private var mType: Int = 0 //类型
    private var mOnFollowListener: OnFollowListener? = null
    private var mOnLongClickListener: OnLongClickListener? = null

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemContactsView(context))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        // entities is indexed directly, so position must be within its bounds; a null holder skips
        // both calls.
        holder?.setData(entities[position], position)
        holder?.setListener(entities[position], position)
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = LinearLayoutHelper()
        // toInt truncates the converted Float, so a result such as 2.75 becomes a 2-pixel divider.
        layoutHelper.setDividerHeight(CommonUtil.convertDpToPixel(1f, context).toInt())
        return layoutHelper
    }

    override fun getMyItemViewType(position: Int): Int {
        // Every row reports view type 0, so all rows share one holder type.
        return 0
    }

    /**
     * 设置类型
     *
     * @param type view 类型 通讯录/粉丝
     */
    fun setType(type: Int) {
        this.mType = type
    }

    /**
     * 设置关注监听
     */
    fun setOnFollowListener(onFollowListener: ContactsListAdapter.OnFollowListener) {
        this.mOnFollowListener = onFollowListener
    }

    fun setOnLongClickListener(listener: OnLongClickListener) {
        this.mOnLongClickListener = listener
    }

    inner class ViewHolder(itemView: ItemContactsView) : RecyclerView.ViewHolder(itemView) {

        private val view = itemView

        /**
         * 设置信息
         */
        fun setData(bean: SocialProfileBean, position: Int) {
            // Null bean fields become empty strings before they reach the view; the avatar click
            // opens the anchor detail page for bean.userName.
            view.setAvatar(bean.avatarFull ?: "", View.OnClickListener {
                AnchorInfoDetailActivity.start(context, bean.userName)
            })
            view.setName(bean.nickName ?: "")
            view.setSummary(bean.intro ?: "")
            //是否显示最近聊天时间
            view.showTime(false)
        }

        /**
         * 监听
         */
        fun setListener(bean: SocialProfileBean, position: Int) {
            // If getItem() returns null, neither handler is attached. A tap passes the profile's
            // userName and hostFeePerMinute to NimUIKitImpl.startP2PSession.
            view.getItem()?.setOnClickListener { NimUIKitImpl.startP2PSession(context, bean.userName, true, bean.hostFeePerMinute) }
            view.getItem()?.setOnLongClickListener {
                // The listener gets the bean and the position captured at bind time; with no
                // listener registered, the press is still consumed.
                mOnLongClickListener?.onLongClickListener(bean, position)
                // Returning true reports the long press as consumed.
                true
            }
        }
    }

    interface OnFollowListener {
        fun onAddFollow(socialProfileId: Int)
        fun onUnFollow(followId: Int)
    }

    interface OnLongClickListener {
        fun onLongClickListener(bean: SocialProfileBean, position: Int)
    }
}
