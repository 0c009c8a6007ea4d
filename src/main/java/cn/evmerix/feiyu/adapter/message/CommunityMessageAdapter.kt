/*
 * Lists community MessageBean notifications in a linear vlayout with 1dp dividers between rows.
 * Each row first shows the sender's name, avatar and time, then branches on msgSource.bizType.
 * Like and comment rows show a thumbnail of the feed, while reply rows show the replied-to
 * comment's text instead. Each of the three handled types makes the row open
 * CommunityCollectActivity for the sender and the feed.
 */
package cn.evmerix.feiyu.adapter.message

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.ViewGroup

import cn.evmerix.base.util.CommonUtil
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.community.MessageBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.ui.recall.CommunityCollectActivity
import cn.evmerix.feiyu.view.itemCommunityMessage.ItemCommunityMessage

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class CommunityMessageAdapter(private val context: Context) : BaseVLayoutAdapter<MessageBean, CommunityMessageAdapter.ViewHolder>() {
    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder = ViewHolder(ItemCommunityMessage(context))

    override fun onMyBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.setDate(entities[position], position)
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper {
        val linearLayoutHelper = LinearLayoutHelper()
        linearLayoutHelper.apply {
            // The converted dp value is truncated by toInt, so a fractional pixel size is rounded
            // down. The helper background uses the divide_line color.
            setDividerHeight(CommonUtil.convertDpToPixel(1f, context).toInt())
            setBgColor(ContextCompat.getColor(context, R.color.divide_line))
        }
        return linearLayoutHelper
    }


    override fun getMyItemViewType(position: Int): Int = 0

    inner class ViewHolder(val view: ItemCommunityMessage) : RecyclerView.ViewHolder(view){

        fun setDate(bean: MessageBean, position: Int){

            view.setTime(bean.createTime)
            view.setName(bean.senderUser?.nickName ?: "")
            view.setLeftImage(bean.senderUser?.avatarFull ?: "")
            // A null msgSource or a bizType other than the three below matches no branch. Then
            // only name, avatar and time change, and the right side and click listener stay as an
            // earlier bind left them.
            when (bean.msgSource?.bizType){
            //点赞
                "FeedFavor" -> {
                    view.showLike()
                    // With no videoFull, the thumbnail is the first entry of medias, and an empty
                    // or null medias list sets no image at all. With a videoFull, coverImageFull
                    // is the thumbnail.
                    if (TextUtils.isEmpty(bean.msgSource?.feedBean?.videoFull)){
                        bean.msgSource?.feedBean?.medias?.run {
                            if (this.size > 0) view.setRightImage(bean.msgSource?.feedBean?.medias?.get(0)?.uriFull ?: "")
                        }
                    }else{
                        view.setRightImage(bean.msgSource?.feedBean?.coverImageFull ?: "")
                    }
                    view.setOnClickListener {
                        // The sender id falls back to 0 and the userName to an empty string.
                        // feedBean is passed as it is, even when null.
                        CommunityCollectActivity.start(bean.senderUser?.id ?: 0,bean.senderUser?.userName ?: "",bean.msgSource?.feedBean,context)
                    }
                }
            //评论
                "FeedDiscuss" -> {
                    // This uses the same thumbnail choice as the like branch, but the row shows
                    // the comment text from msgSource.text.
                    view.showComment(bean.msgSource?.text ?: "")
                    if (TextUtils.isEmpty(bean.msgSource?.feedBean?.videoFull)){
                        bean.msgSource?.feedBean?.medias?.run {
                            if (this.size > 0) view.setRightImage(bean.msgSource?.feedBean?.medias?.get(0)?.uriFull ?: "")
                        }
                    }else{
                        view.setRightImage(bean.msgSource?.feedBean?.coverImageFull ?: "")
                    }
                    view.setOnClickListener {
                        CommunityCollectActivity.start(bean.senderUser?.id ?: 0,bean.senderUser?.userName ?: "",bean.msgSource?.feedBean,context)
                    }
                }
            //评论回复
                "FeedDiscussReply" -> {
                    view.showComment(bean.msgSource?.text ?: "")
                    // Reply rows put the original comment's content on the right in place of a
                    // feed thumbnail, and no right image is set here.
                    view.setRightContext(bean.msgSource?.discussBean?.content ?: "")
                    view.setOnClickListener {
                        CommunityCollectActivity.start(bean.senderUser?.id ?: 0,bean.senderUser?.userName ?: "",bean.msgSource?.feedBean,context)
                    }
                }
            }

        }

    }
}
