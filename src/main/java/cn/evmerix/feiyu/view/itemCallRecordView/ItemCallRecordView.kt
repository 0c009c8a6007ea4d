/*
 * A FrameLayout that inflates the call-record row layout into itself and fills its avatar, name,
 * call duration and timestamp through separate setters. The setters can be called in any order
 * after construction, because init has already created the child views they write to.
 */
package cn.evmerix.feiyu.view.itemCallRecordView

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import cn.evmerix.base.util.DateSnsFormatUtils
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import kotlinx.android.synthetic.main.item_call_record_view.view.*
import java.util.Date

class ItemCallRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    init {
        // Runs before any setter can be called, so the synthetic references such as tv_name find
        // their child views in this layout.
        inflate(context, R.layout.item_call_record_view, this)
    }


    fun setImage(url: String) {
        ImageLoaderHelper.loadAvatar(context, url, cvAvatar, R.drawable.img_avatar_default)
    }

    fun setName(name: String) {
        tv_name.text = name
    }

    // time is in milliseconds; shown as seconds
    fun setCallTime(time: Long) {
        // Integer division drops the remainder, so 65999 ms shows as 65 seconds.
        tv_call_time.text = String.format("通话时间%s", (time / 1000))
    }

    fun setTime(time: Long) {
        // The Long is wrapped in a Date, so it is read as epoch milliseconds.
        tv_time.text = DateSnsFormatUtils.getTimestampString(Date(time))
    }

}
