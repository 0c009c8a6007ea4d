/*
 * Binds SocialProfileBean search results into a single row layout for the BaseVLayoutAdapter list.
 * The base class drives onMyCreateViewHolder and onMyBindViewHolder. Each bind fills the holder's
 * nickname and avatar and sets a click that opens AnchorInfoDetailActivity for that profile.
 */
package cn.evmerix.feiyu

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import cn.evmerix.feiyu.ui.index.AnchorInfoDetailActivity

import de.hdodenhof.circleimageview.CircleImageView

class SearchListAdapter(val context: Context) : BaseVLayoutAdapter<SocialProfileBean, SearchListAdapter.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Inflates against parent without attaching, so the row gets the parent's layout params.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_contacts_result, parent, false))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.setData(entities[position] as SocialProfileBean)
    }

    /**
     * Every row reports type 0, so any holder can be reused for any position.
     */
    override fun getMyItemViewType(position: Int): Int = 0

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: CircleImageView = itemView.findViewById(R.id.iv_search_contacts_avatar)
        val name: TextView = itemView.findViewById(R.id.tv_search_contacts_name)

        fun setData(bean: SocialProfileBean) {
            name.text = bean.nickName
            // Shows img_avatar_default as the placeholder for the avatar.
            ImageLoaderHelper.loadAvatar(context, bean.avatarFull, avatar, R.drawable.img_avatar_default)
            itemView.setOnClickListener {
                // A null userName is passed as an empty string.
                AnchorInfoDetailActivity.start(context, bean.userName ?: "")
            }
        }
    }
}
