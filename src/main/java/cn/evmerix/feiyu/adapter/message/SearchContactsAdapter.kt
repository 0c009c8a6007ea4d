/*
 * Lists SocialProfileBean search results using the item_search_contacts_result layout. Each row
 * shows a nickname and avatar, and a tap opens AnchorInfoDetailActivity for that user.
 */
package cn.evmerix.feiyu.adapter.message

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import cn.evmerix.feiyu.ui.index.AnchorInfoDetailActivity

import de.hdodenhof.circleimageview.CircleImageView

class SearchContactsAdapter constructor(val context: Context) : BaseVLayoutAdapter<SocialProfileBean, SearchContactsAdapter.ViewHolder>() {

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView without adding it, which the RecyclerView does itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_contacts_result, parent, false)
        return ViewHolder(view)
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.setData(entities[position])
    }

    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){

        /**
         * Both child views are looked up once per holder, so rebinding only sets data.
         */
        val avatar = itemView.findViewById<CircleImageView>(R.id.iv_search_contacts_avatar)
        val name = itemView.findViewById<TextView>(R.id.tv_search_contacts_name)

        fun setData(bean: SocialProfileBean){
            name.text = bean.nickName
            // The avatar view is given img_avatar_default as its fallback drawable.
            ImageLoaderHelper.loadAvatar(context, bean.avatarFull, avatar, R.drawable.img_avatar_default)
            // A null userName is passed on as an empty string.
            itemView.setOnClickListener { AnchorInfoDetailActivity.start(context, bean.userName ?: "") }
        }

    }

}
