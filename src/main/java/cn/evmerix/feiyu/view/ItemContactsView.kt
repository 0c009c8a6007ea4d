/*
 * Inflates a contact-list row into a FrameLayout and caches its head image, name, summary, time,
 * item layout and unread badge once in init. The setters write to these cached views and skip
 * silently when a lookup returned null, so a layout missing one of the ids makes that setter a
 * no-op.
 */
package cn.evmerix.feiyu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.feiyu.R

import com.netease.nim.uikit.common.ui.drop.DropFake
import com.netease.nim.uikit.common.ui.imageview.HeadImageView
import com.netease.nim.uikit.common.util.sys.TimeUtil

import kotlin.jvm.JvmOverloads

class ItemContactsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyle: Int = 0) : FrameLayout(context, attrs,
                                                                                  defStyle) {

	/**
	 * Filled once in init; each may stay null if the inflated layout lacks its id.
	 */
	private var mHeadImageView: HeadImageView? = null
	private var mName: TextView? = null
	private var mSummary: TextView? = null
	private var mDateTime: TextView? = null
	private var mRlItemLayout: RelativeLayout? = null
	private var mDropFake: DropFake? = null

	init {
		val view = View.inflate(context, R.layout.item_contact_list, this)
		this.mHeadImageView = view.findViewById(R.id.img_head)
		this.mName = view.findViewById(R.id.tv_nickname)
		this.mSummary = view.findViewById(R.id.tv_summary)
		this.mDateTime = view.findViewById(R.id.tv_date_time)
		this.mRlItemLayout = view.findViewById(R.id.rl_item_Layout)
		this.mDropFake = view.findViewById(R.id.unread_number_tip)
	}

	/**
	 * Loads the avatar through HeadImageView and attaches the click listener to the same view.
	 */
	fun setAvatar(url: String, listener: View.OnClickListener) {
		if (mHeadImageView != null)
			mHeadImageView!!.loadAvatar(url)
		if (mHeadImageView != null)
			mHeadImageView!!.setOnClickListener(listener)
	}

	/**
	 * The Int is passed to setImageResource as a drawable resource id.
	 */
	fun setAvatar(url: Int) {
		if (mHeadImageView != null)
			mHeadImageView!!.setImageResource(url)
	}

	fun setName(name: String) {
		if (mName != null)
			mName!!.text = name
	}

	fun setSummary(summary: String) {
		if (mSummary != null)
			mSummary!!.text = summary
	}

	fun showTime(isShow: Boolean) {
		if (isShow) {
			if (mDateTime != null)
				mDateTime!!.visibility = View.VISIBLE
		} else {
			if (mDateTime != null)
				mDateTime!!.visibility = View.GONE
		}
	}

	/**
	 * Returns null when the layout has no rl_item_Layout.
	 */
	fun getItem(): RelativeLayout? {
		return mRlItemLayout
	}

	fun setTime(time: Long) {
		if (mDateTime != null)
			mDateTime!!.text = TimeUtil.getTimeShowString(time, true)
	}

	/**
	 * The badge shows only for counts above zero, but its text is always set, e.g. 3 shows "3"
	 * while 0 hides it yet still writes "0".
	 */
	fun setUnreadNumber(unreadNumber: Int) {
		if (unreadNumber > 0) {
			if (mDropFake != null)
				mDropFake!!.visibility = View.VISIBLE
		} else {
			if (mDropFake != null)
				mDropFake!!.visibility = View.GONE
		}
		if (mDropFake != null)
			mDropFake!!.setText(unreadNumber.toString())
	}
}
