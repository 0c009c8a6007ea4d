/*
 * Inflates a comment row and offers setters for avatar, name, time and text, plus accessors for
 * the avatar, the row and a nested CommentListView. Each call looks its child up by id again, so
 * all of them rely on the layout inflated in init.
 */
package cn.evmerix.feiyu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.util.DateSnsFormatUtils
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import cn.evmerix.feiyu.view.commentView.CommentListView

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Date

import kotlin.jvm.JvmOverloads

class ItemCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                defStyle: Int = 0) : RelativeLayout(context, attrs,
                                                                                    defStyle) {

	init {
		View.inflate(context, R.layout.item_comment_view, this)
	}

	/**
	 * Shows or hides the nested list before returning it; GONE also frees its space in the row,
	 * and the list is returned even when hidden.
	 */
	fun getCommentListView(isShow: Boolean): CommentListView {
		if (isShow)
			findViewById<CommentListView>(R.id.ll_comment_layout).visibility = View.VISIBLE
		else
			findViewById<CommentListView>(R.id.ll_comment_layout).visibility = View.GONE
		return findViewById(R.id.ll_comment_layout)
	}

	fun getItemView(): RelativeLayout {
		return findViewById(R.id.itemView)
	}

	fun setAvatar(avatar: String) {
		ImageLoaderHelper.loadAvatar(getContext(), avatar, findViewById<CircleImageView>(R.id.cvAvatar),
		                             R.drawable.img_detail_the_default_avatar_blue)
	}

	fun getAvatar(): CircleImageView {
		return findViewById(R.id.cvAvatar)
	}

	fun setName(name: String) {
		val nameView = findViewById<TextView>(R.id.tv_name)
		nameView.text = name
	}

	/**
	 * Time is epoch milliseconds wrapped in a Date for DateSnsFormatUtils.
	 */
	fun setTime(time: Long) {
		val timeView = findViewById<TextView>(R.id.tv_time)
		timeView.text = DateSnsFormatUtils.getTimestampString(Date(time))
	}

	fun setContext(context: String) {
		val contextView = findViewById<TextView>(R.id.tv_comment)
		contextView.text = context
	}

}
