/*
 * A list row that inflates its own layout and fills a circular image, a title, a relative
 * timestamp and a capped comment count from plain values.
 */
package cn.evmerix.feiyu.view.itemNewView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import cn.evmerix.base.util.DateSnsFormatUtils
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

import java.util.Date

import kotlinx.android.synthetic.main.item_new_view.view.*

class ItemNewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    init {
        View.inflate(context, R.layout.item_new_view, this)
    }

    fun setImage(imageUrl: String?) {
        ImageLoaderHelper.loadCircleImage(context, imageUrl, iv_img)
    }

    fun setTitle(title: String) {
        tv_title.text = title
    }

    // The time is read as epoch milliseconds through Date(long) and then formatted by
    // DateSnsFormatUtils.
    fun setTime(time: Long) {
        tv_time.text = DateSnsFormatUtils.getTimestampString(Date(time))
    }

    fun setCommentNumber(number: Int) {
        // Counts from 999 upward are capped. For example, 1200 shows "999+" and 998 shows "998".
        tv_comment_number.text = if (number >= 999) "999+" else number.toString()
    }
}
