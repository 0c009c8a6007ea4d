/*
 * Inflates a comment-detail row and exposes setters for avatar, name, time, content and
 * background. Each setter looks its child up by id on every call, so all of them rely on the
 * layout inflated in init.
 */
package cn.evmerix.feiyu.view

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.util.DateSnsFormatUtils
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Date

import kotlin.jvm.JvmOverloads

class ItemCommentDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                      defStyle: Int = 0) : RelativeLayout(context,
                                                                                          attrs,
                                                                                          defStyle) {

	init {
		View.inflate(context, R.layout.item_comment_detail_view, this)
	}

	/**
	 * Loads the avatar with a default blue avatar drawable as fallback and makes that same view
	 * clickable.
	 */
	fun setIcon(url: String, listener: View.OnClickListener) {
		ImageLoaderHelper.loadAvatar(getContext(), url, findViewById<CircleImageView>(R.id.cvAvatar),
		                             R.drawable.img_detail_the_default_avatar_blue)
		findViewById<CircleImageView>(R.id.cvAvatar).setOnClickListener(listener)
	}

	fun setName(name: String) {
		val nameView = findViewById<TextView>(R.id.tv_name)
		nameView.text = name
	}

	fun setTime(time: Long) {
		val timeView = findViewById<TextView>(R.id.tv_time)
		// The long is taken as epoch milliseconds by Date before formatting.
		timeView.text = DateSnsFormatUtils.getTimestampString(Date(time))
	}

	/**
	 * This overload keeps any spans in the text, unlike the String one.
	 */
	fun setContext(context: SpannableString) {
		val textView = findViewById<TextView>(R.id.tv_content)
		textView.setText(context)
	}

	fun setContext(context: String) {
		val textView = findViewById<TextView>(R.id.tv_content)
		textView.text = context
	}

	fun setBackground(color: Int) {
		val layout = findViewById<RelativeLayout>(R.id.itemLayout)
		layout.setBackgroundColor(color)
	}

	fun getDelete(): ImageView {
		return findViewById(R.id.iv_delete)
	}

	/**
	 * The JVM name keeps this getter apart from the explicit getDelete() method, whose signature
	 * it would otherwise clash with.
	 */
	@get:JvmName("deleteView")
	val delete: ImageView
		get() = getDelete()

	interface OnFavorListener {
		fun onFavorListener(isFavor: Boolean)
	}
}
