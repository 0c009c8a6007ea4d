/*
 * Shows blog comments as a single linear vlayout section in which every row is an
 * ItemCommentDetailView. Each bind fills name, time, avatar and text from one BlogCommentBean;
 * replies also get a styled prefix with the replied user's name. Row, avatar and delete taps go to
 * the adapter-level listener or open the author's detail screen. The delete button appears only
 * for the logged-in user's own comments, using a profile cached on the adapter and shared by all
 * holders.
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
import cn.evmerix.feiyu.utils.SpannableUtil
import cn.evmerix.feiyu.view.ItemCommentDetailView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class CommunityCommentListAdapter(val context: Context) : BaseVLayoutAdapter<BlogCommentBean, CommunityCommentListAdapter.ViewHolder>() {

    /**
     * Filled lazily on the first bind while logged in and cleared on a logged-out bind, so the
     * next login fetches it again.
     */
    private var mUserProfile: SocialProfileBean?=null

    interface OnItemClickListener {
        /**
         * 点击item
         * @param blogCommentBean
         */
        fun onItemTwoLeveClickListener(blogCommentBean: BlogCommentBean)

        /**
         * 点击三级的item
         * @param blogCommentBean
         */
        fun onItemThreeLeveClickListener(blogCommentBean: BlogCommentBean)

        /**
         * 删除评论
         * @param id
         */
        fun onDeleteClickListener(id: Int)
    }

    /**
     * Receives the row and delete callbacks; when it is null, taps do nothing.
     */
    var mOnItemClickListener: OnItemClickListener? = null;
    private var mIsShowDelete: Boolean = false

    private var mType: Int = 0

    /**
     * The 1px divider gap lets the section background colour show through as a line between rows,
     * and the bottom padding adds one more line after the last row.
     */
    override fun onMyCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = LinearLayoutHelper()
        layoutHelper?.dividerHeight = 1
        layoutHelper?.paddingBottom = 1
        layoutHelper?.setBgColor(ContextCompat.getColor(context, R.color.divide_line))
        return layoutHelper
    }

    /**
     * Every row uses the same view type, so any recycled holder can bind any comment.
     */
    override fun getMyItemViewType(position: Int): Int {
        return 1
    }

    /**
     * The row view is built from the adapter's context, and parent is not used.
     */
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = ItemCommentDetailView(context);
        return ViewHolder(view)
    };

    /**
     * The position indexes straight into getEntities(), so it must stay within the list the base
     * adapter reports.
     */
    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(getEntities()[position], position)
    };

    fun setType(type: Int) {
        this.mType = type;
    }

    fun showDelete(isShowDelete: Boolean) {
        this.mIsShowDelete = isShowDelete
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var item: ItemCommentDetailView? = itemView as ItemCommentDetailView

        fun setData(blogCommentBean: BlogCommentBean?, position: Int) {

            // A non-null replied user marks a reply; reaching this branch also proves the bean is
            // non-null, so the !! calls below cannot throw.
            if (blogCommentBean?.getRepliedUser() != null) {// 所有的二级评论

                item?.setName(blogCommentBean?.getUser()?.getDisplayName() ?: "")
                item?.setTime(blogCommentBean!!.getCreateTime())
                item?.setIcon(blogCommentBean?.getUser()?.avatarFull ?: "", View.OnClickListener { AnchorInfoDetailActivity.start(context, blogCommentBean?.getUser()?.userName) })
                // Combines the replied user's display name and the comment content, passing two
                // colours for the helper to apply.
                val string = SpannableUtil.setCustomCommentSpannableStyle(blogCommentBean?.repliedUser?.displayName, ContextCompat.getColor(context, R.color.black3), ContextCompat.getColor(context, R.color.black1), blogCommentBean!!.content)
                item?.setContext(string)
                item?.setOnClickListener(View.OnClickListener {
                    mOnItemClickListener?.onItemTwoLeveClickListener(blogCommentBean!!)
                })

            } else {//一级评论

                item?.setName(blogCommentBean?.getUser()?.getDisplayName() ?: "")
                // A missing bean falls back to an empty name, time 0 and empty text rather than
                // failing.
                item?.setTime(blogCommentBean?.getCreateTime() ?: 0L)
                item?.setIcon(blogCommentBean?.getUser()?.avatarFull ?: "", View.OnClickListener { if (blogCommentBean != null)  AnchorInfoDetailActivity.start(context, blogCommentBean.user?.userName) })
                item?.setContext(blogCommentBean?.getContent() ?: "")
                item?.setOnClickListener(View.OnClickListener {
                    if (blogCommentBean != null) {
                        mOnItemClickListener?.onItemTwoLeveClickListener(blogCommentBean)
                    }
                })

            }

            // Runs on every bind because recycled rows would otherwise keep the previous comment's
            // delete visibility and click target.
            showDelete(blogCommentBean)

        }

        private fun showCommunityDelete(blogCommentBean: BlogCommentBean?) {
            if (mIsShowDelete) {
                item?.getDelete()?.setVisibility(View.VISIBLE)
            } else {
                item?.getDelete()?.setVisibility(View.GONE)
            }
            item?.getDelete()?.setOnClickListener {
                mOnItemClickListener?.onDeleteClickListener(blogCommentBean?.id ?: 0)
            }
        }

        /**
         * 显示删除，判断当前评论ｉｄ和个人ｉｄ是否符合
         * @param blogCommentBean
         */
        private fun showDelete(blogCommentBean: BlogCommentBean?) {
            val isLogin = AccountRepository.isLogin()
            if (isLogin) {
                // Fetches the profile only once per login; later binds reuse the cached value.
                if (mUserProfile == null) {
                    mUserProfile = AccountRepository.getUserProfiles()
                }
                // Shows delete only when the cached profile id equals the comment author's id.
                if (mUserProfile?.id == blogCommentBean?.user?.id) {
                    item?.getDelete()?.setVisibility(View.VISIBLE)
                } else {
                    item?.getDelete()?.setVisibility(View.GONE)
                }
            } else {
                item?.getDelete()?.setVisibility(View.GONE)
                mUserProfile = null
            }
            // The listener is set even when the button is hidden, and it reports id 0 when the
            // bean or its id is null.
            item?.getDelete()?.setOnClickListener {
                mOnItemClickListener?.onDeleteClickListener(blogCommentBean?.id ?: 0)
            }
        }

    }
}
