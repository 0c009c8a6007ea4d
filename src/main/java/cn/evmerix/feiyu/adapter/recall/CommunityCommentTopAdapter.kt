/*
 * Shows blog comments as ItemCommentDetailView rows, each filled at bind time from one
 * BlogCommentBean with author name, time, avatar, text and a white background. Row taps go to the
 * registered OnItemClickListener. Avatar taps open AnchorInfoDetailActivity for the comment's
 * author. The delete button's visibility follows the flag set by showDelete. The listener is
 * looked up when a click happens, so it can be registered after rows are bound, but a changed
 * delete flag only shows on rows bound afterwards.
 */
package cn.evmerix.feiyu.adapter.recall

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.community.BlogCommentBean
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.ui.index.AnchorInfoDetailActivity
import cn.evmerix.feiyu.view.ItemCommentDetailView

class CommunityCommentTopAdapter(val context: Context) : BaseVLayoutAdapter<BlogCommentBean, CommunityCommentTopAdapter.ViewHolder>() {

    /**
     * Read in showCommunityDelete during each bind; changing it does not redraw rows already on
     * screen.
     */
    private var mIsShowDelete: Boolean = false
    private var mType: Int = 0
    private var mOnItemClickListener: CommunityCommentTopAdapter.OnItemClickListener? = null
    private var mUserProfile: SocialProfileBean? = null

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): CommunityCommentTopAdapter.ViewHolder {
        // The parent is ignored, and each holder wraps a new programmatically built
        // ItemCommentDetailView.
        return ViewHolder(ItemCommentDetailView(context))
    }

    /**
     * The cast requires a non-null holder; the row's data is the entry at the same position in the
     * base class's entities.
     */
    override fun onMyBindViewHolder(holder: CommunityCommentTopAdapter.ViewHolder?, position: Int) {
        (holder as CommunityCommentTopAdapter.ViewHolder).setData(context, entities[position], position)
    }

    /**
     * There is a single view type, so any holder can be recycled for any comment.
     */
    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    fun setType(type: Int) {
        mType = type
    }

    /**
     * Nothing is notified here, so the caller must trigger a rebind for visible rows to change.
     */
    fun showDelete(isShowDelete: Boolean) {
        mIsShowDelete = isShowDelete
    }

    fun setOnItemClickListener(onItemClickListener: CommunityCommentTopAdapter.OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This cast holds because onMyCreateViewHolder always passes an ItemCommentDetailView.
         */
        private var item: ItemCommentDetailView = itemView as ItemCommentDetailView

        fun setData(context: Context, blogCommentBean: BlogCommentBean?, position: Int) {
            // A missing bean, user or displayName all give an empty name rather than a crash.
            item.setName(if (blogCommentBean?.user?.displayName == null) "" else blogCommentBean.user?.displayName!!)
            item.setTime(if (blogCommentBean == null) 0 else blogCommentBean.createTime)
            // If the bean exists but its user is null, the activity is started with a null
            // userName.
            item.setIcon(blogCommentBean?.user?.avatarFull ?: "", View.OnClickListener {
                if (blogCommentBean != null) {
                    AnchorInfoDetailActivity.start(context, blogCommentBean.user?.userName)
                }
            })
            item.setContext(blogCommentBean?.content ?: "")
            item.setBackground(ContextCompat.getColor(context, R.color.white))

            item.setOnClickListener {
                if (blogCommentBean != null) {
                    mOnItemClickListener?.onItemClickListener(blogCommentBean)
                }
            }
            // This runs on every bind because recycled views keep the previous row's visibility
            // and click handler.
            showCommunityDelete(blogCommentBean)
        }

        private fun showCommunityDelete(blogCommentBean: BlogCommentBean?) {
            if (mIsShowDelete) {
                item.delete.setVisibility(View.VISIBLE)
                // The callback may receive null, because a null bean still gets a delete button
                // when the flag is on.
                item.delete.setOnClickListener { mOnItemClickListener?.onDeleteClickListener(blogCommentBean) }
            } else {
                item.delete.setVisibility(View.GONE)
            }
        }

        private fun showNewUserDelete(blogCommentBean: BlogCommentBean?) {
            if (AccountRepository.isLogin()) {
                if (mUserProfile == null) {
                    mUserProfile = AccountRepository.getUserProfiles()
                }
                if (mUserProfile?.id == blogCommentBean?.user?.id) {
                    item.delete.setVisibility(View.VISIBLE)
                    item.delete.setOnClickListener { mOnItemClickListener?.onDeleteClickListener(blogCommentBean) }
                } else {
                    item.delete.setVisibility(View.GONE)
                }
            } else {
                item.delete.setVisibility(View.GONE)
                mUserProfile = null
            }
        }
    }


    /**
     * onDeleteClickListener is the only callback that accepts a null comment.
     */
    interface OnItemClickListener {
        /**
         * item 点击事件
         * @param blogCommentBean
         */
        fun onItemClickListener(blogCommentBean: BlogCommentBean)

        /**
         * 收藏点击事件
         * @param isFavor
         * @param id
         */
        fun onFavorClickListener(isFavor: Boolean, id: Int)

        /**
         * 删除事件回调
         * @param blogCommentBean
         */
        fun onDeleteClickListener(blogCommentBean: BlogCommentBean?)
    }

}
