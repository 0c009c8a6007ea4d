/*
 * Lists blog comments in a vlayout column, one ItemCommentView per BlogCommentBean. Binding fills
 * the reply list, avatar, name, content and time, then attaches the click listeners. Every tap
 * inside a reply list opens CommentDetailActivity for the parent comment, passing mType. mType is
 * read when the tap happens, so a later setType changes what rows already shown pass.
 * sendUpDateComment puts a new comment at the top and rebinds every row.
 */
package cn.evmerix.feiyu.adapter.recall

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import cn.evmerix.base.util.CommonUtil
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.community.BlogCommentBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.ui.index.AnchorInfoDetailActivity
import cn.evmerix.feiyu.ui.recall.CommentDetailActivity
import cn.evmerix.feiyu.view.ItemCommentView
import cn.evmerix.feiyu.view.commentView.CommentListView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class CommentAdapter(val context: Context) : BaseVLayoutAdapter<BlogCommentBean, CommentAdapter.ViewHolder>() {
    /**
     * Optional; while null, row taps do nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Forwarded unchanged to CommentDetailActivity.start; it defaults to 0 until setType is
     * called.
     */
    private var mType = 0

    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemCommentView(context))
    }

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        (holder as ViewHolder).setData(entities[position], position)
        holder.setListener(entities[position], position)

    }

    override fun onMyCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper().apply {
            // Comments are separated by a 1dp gap in the common background colour.
            dividerHeight = CommonUtil.convertDpToPixel(1F, context).toInt()
            bgColor = ContextCompat.getColor(context, R.color.common_background)
        }
    }

    override fun getMyItemViewType(position: Int): Int {
        return 0
    }

    inner class ViewHolder(itemView: ItemCommentView) : RecyclerView.ViewHolder(itemView) {
        private val itemCommentView: ItemCommentView = itemView
        fun setData(bean: BlogCommentBean, position: Int) {
            val userBean = bean.user
            // A null attachReplies or a null content list counts as 0 replies.
            val commentSize = bean.attachReplies?.content?.size ?: 0
            if (commentSize > 0) {
                // getCommentListView gets true when there are replies and false otherwise. The
                // click, long-click, name-tap and show-all listeners all open the same detail
                // screen for bean.id. The position, commentId and name they receive are ignored.
                itemCommentView.getCommentListView(true).setOnItemClickListener(object : CommentListView.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        CommentDetailActivity.start(context, bean.id, mType)
                    }
                })
                itemCommentView.getCommentListView(true).setOnItemLongClickListener(object : CommentListView.OnItemLongClickListener {
                    override fun onItemLongClick(position: Int) {
                        CommentDetailActivity.start(context, bean.id, mType)
                    }
                })
                itemCommentView.getCommentListView(true).setOnNameTextClickListener(object : CommentListView.OnNameTextClickListener {
                    override fun onTextClick(commentId: String?, name: String?) {
                        CommentDetailActivity.start(context, bean.id, mType)
                    }
                })
                itemCommentView.getCommentListView(true).setOnAllCommentClickListener(object : CommentListView.OnAllCommentClickListener {
                    override fun onAllCommentClickListener() {
                        CommentDetailActivity.start(context, bean.id, mType)
                    }
                })
                // The total count is passed separately from the reply list and falls back to 0
                // when null.
                itemCommentView.getCommentListView(true).setDatas(bean.attachReplies?.content, bean.attachReplies?.totalElements ?: 0, CommentListView.COMMUNITY_TYPE)
            } else {
                // With no replies, an empty list and a zero count are bound instead of leaving the
                // reply view untouched.
                itemCommentView.getCommentListView(false).setDatas(ArrayList(), 0, CommentListView.COMMUNITY_TYPE)
            }


            // Avatar and name are set only when a user is present. Their null fields become empty
            // strings, as a null content does below.
            if (userBean != null) {
                itemCommentView.setAvatar(userBean.avatarFull ?: "")
                itemCommentView.setName(userBean.displayName?:"")
            }
            itemCommentView.setContext(bean.content?:"")
            itemCommentView.setTime(bean.createTime)

        }

        fun setListener(bean: BlogCommentBean, position: Int) {
            // The avatar tap passes user.userName, which is null when the comment has no user.
            itemCommentView.getAvatar().setOnClickListener { AnchorInfoDetailActivity.start(context, bean.user?.userName) }
            // The position is the one captured at bind time. sendUpDateComment calls
            // notifyDataSetChanged, which rebinds every row, so the captured positions track the
            // list after an insert.
            itemCommentView.getItemView().setOnClickListener { if (mOnItemClickListener != null) mOnItemClickListener!!.onItemClickListener(bean, position) }
        }
    }

    /**
     * Example: with three comments, the new one takes index 0 and the old ones move to indexes 1
     * to 3.
     */
    fun sendUpDateComment(bean: BlogCommentBean) {
        entities.add(0, bean)
        notifyDataSetChanged()
    }

    fun setType(type: Int) {
        mType = type
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Receives the tapped comment and its adapter position at bind time.
     */
    interface OnItemClickListener {
        fun onItemClickListener(bean: BlogCommentBean, position: Int)
    }
}
