/*
 * A user row that inflates its own layout and shows an avatar, name, summary, level and either an
 * online-state label or a timestamp in the same slot. showOnlineState and showTime toggle the same
 * two views in opposite directions, so whichever is called last decides what is visible. The
 * online state is an int matched against the companion values, and each match sets its own label
 * text and background drawable. Both methods write their content even when they hide the view that
 * holds it.
 */
package cn.evmerix.feiyu.view.itemOthersView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import cn.evmerix.base.util.DateSnsFormatUtils
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

import java.util.Date

import kotlinx.android.synthetic.main.item_others_view.view.*

class ItemOthersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    // These are vars with private setters, so callers can only read them, and their values are the
    // codes that showOnlineState compares against.
    companion object {
        var ONLINE = 1
            private set
        var CHAT = 2
            private set
        var NOT_DISTURB = 3
            private set
        var OFFLINE = 4
            private set
    }

    init {
        View.inflate(context, R.layout.item_others_view, this)
    }

    fun setAvator(url: String) {
        ImageLoaderHelper.loadAvatar(context, url, cvAvator, R.drawable.img_avatar_default)
    }

    fun setName(name: String) {
        tv_name.text = name
    }

    fun setSummary(summary: String) {
        tv_summary.text = summary
    }

    fun setLevel(level: Int) {
        // The level is formatted with %s, so 5 becomes "lv.5".
        tv_level.text = String.format("lv.%s", level)
    }

    fun showOnlineState(isShow: Boolean, onlineState: Int) {
        if (isShow) {
            tv_time.visibility = View.GONE
            tv_online_state.visibility = View.VISIBLE
        } else {
            tv_time.visibility = View.VISIBLE
            tv_online_state.visibility = View.GONE
        }
        // An unmatched state, such as 0, leaves the previous label and background in place.
        if (onlineState == ONLINE) {
            tv_online_state.text = "在线"
            tv_online_state.setBackgroundResource(R.drawable.bg_online_green)
        } else if (onlineState == CHAT) {
            tv_online_state.text = "在聊"
            tv_online_state.setBackgroundResource(R.drawable.bg_online_pink)
        } else if (onlineState == NOT_DISTURB) {
            tv_online_state.text = "勿扰"
            tv_online_state.setBackgroundResource(R.drawable.bg_online_red)
        } else if (onlineState == OFFLINE) {
            tv_online_state.text = "离线"
            tv_online_state.setBackgroundResource(R.drawable.bg_online_gray)
        }
    }

    fun showTime(isShow: Boolean, time: Long) {
        if (isShow) {
            tv_time.visibility = View.VISIBLE
            tv_online_state.visibility = View.GONE
        } else {
            tv_time.visibility = View.GONE
            tv_online_state.visibility = View.VISIBLE
        }
        // The text is set even when isShow is false, so a later call that shows tv_time displays
        // this value.
        tv_time.text = DateSnsFormatUtils.getTimestampString(Date(time))
    }
}
