/*
 * Inflates a search-result row and fills its name, square icon, ID line and summary, looking up
 * each child by id on every call.
 */
package cn.evmerix.feiyu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.view.SquareImageView
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

import kotlin.jvm.JvmOverloads

class ItemSearchResult @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyle: Int = 0) : RelativeLayout(context, attrs,
                                                                                     defStyle) {

	init {
		View.inflate(context, R.layout.item_search_result, this)
	}

	fun setName(name: String) {
		val textView = findViewById<TextView>(R.id.tv_name)
		textView.text = name
	}

	/**
	 * Falls back to the default avatar drawable while or if the image cannot be loaded.
	 */
	fun setIcon(icon: String) {
		ImageLoaderHelper.loadImage(getContext(), icon, findViewById<SquareImageView>(R.id.iv_icon),
		                            R.drawable.img_avatar_default)
	}

	/**
	 * The text is the id behind an "ID：" prefix, e.g. "42" becomes "ID：42".
	 */
	fun setId(id: String) {
		val s = "ID：" + id
		val textView = findViewById<TextView>(R.id.tv_id)
		textView.text = s
	}

	/**
	 * Shows the same text as setId(id); when id contains searchId, the index of the first
	 * occurrence is printed to standard output, and an empty searchId matches at index 0.
	 */
	fun setId(id: String, searchId: String) {
		if (id.contains(searchId))
			println("searchId-->" + id.indexOf(searchId))
		val s = "ID：" + id
		val textView = findViewById<TextView>(R.id.tv_id)
		textView.text = s
	}

	fun setSummary(summary: String) {
		val textView = findViewById<TextView>(R.id.tv_summary)
		textView.text = summary
	}
}
