/*
 * Shows a list of profiles, each in an ItemCommonContactView with nickname, avatar and a remove
 * action. Rows come from the base adapter's entities, indexed by position. setData fills the view,
 * then setListener wires the remove action. When tapped, that action forwards the profile id to
 * the OnRemoveItemListener, which is looked up at tap time.
 */
package cn.evmerix.feiyu.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.feiyu.view.itemCommonContactView.ItemCommonContactView

class BlackListAdapter(val context: Context) : BaseVLayoutAdapter<SocialProfileBean, BlackListAdapter.ViewHolder>() {

    private var mOnRemoveItemListener: OnRemoveItemListener? = null
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): BlackListAdapter.ViewHolder {
        // The row is built in code rather than inflated, so parent and viewType are not used.
        var view = ItemCommonContactView(context)
        return ViewHolder(view)
    }

    override fun onMyBindViewHolder(holder: BlackListAdapter.ViewHolder?, position: Int) {
        // A null holder skips both calls; data and listener are bound from the same entity.
        holder?.setData(position, entities[position])
        holder?.setListener(position, entities[position])

    }

    fun setOnRemoveItemListener(onOnRemoveItemListener: OnRemoveItemListener) {
        mOnRemoveItemListener = onOnRemoveItemListener
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    inner class ViewHolder(itemView: ItemCommonContactView) : RecyclerView.ViewHolder(itemView) {
        private var view: ItemCommonContactView;

        init {
            this.view = itemView
        }

        fun setData(position: Int, socialProfileBean: SocialProfileBean) {
            // A null nickname is shown as an empty name.
            view.setName(socialProfileBean.nickName ?: "")
            view.setImage(socialProfileBean.avatarFull)
        }

        fun setListener(position: Int, socialProfileBean: SocialProfileBean) {
            // Only profiles whose isBlock is non-null get a working remove action. The others get
            // an empty one, which overwrites any action left on a recycled row.
            if (socialProfileBean.isBlock != null) {
                view.setRemove({
                    // If no listener has been registered, the tap is ignored.
                    if (mOnRemoveItemListener != null) {
                        mOnRemoveItemListener!!.remove(socialProfileBean.id)
                    }
                })
            } else {
                view.setRemove({})
            }

        }
    }

    public interface OnRemoveItemListener {
        /**
         * Receives the id of the profile whose remove action was tapped.
         */
        fun remove(id: Int)
    }

}
