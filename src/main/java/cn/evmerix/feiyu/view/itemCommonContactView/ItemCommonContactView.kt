/*
 * A contact row that shows a circular avatar and a name, plus one right-hand button, tv_right,
 * whose look and click handling change with the relationship shown. Each of the six button setters
 * writes the same four properties: text, text colour, background and click listener. So the last
 * setter called decides what the button shows, and each call replaces the listener set before it.
 * Callers must pick exactly one setter per bind, because nothing resets tv_right between uses.
 */
package cn.evmerix.feiyu.view.itemCommonContactView

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import kotlinx.android.synthetic.main.item_common_contact_view.view.*

class ItemCommonContactView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.item_common_contact_view, this)
    }


    fun setImage(urls: String) {

        // Unlike a loader call that takes a default drawable, this call passes no placeholder, so
        // what shows before the load finishes depends on ImageLoaderHelper.
        ImageLoaderHelper.loadCircleImage(context, urls, iv_avatar)
    }

    fun setName(name: String) {
        tv_name.text = name
    }

    fun setRemove(listener: View.OnClickListener) {
        tv_right.text = "移除"
        tv_right.setBackgroundResource(R.drawable.bg_blue_line)
        tv_right.setTextColor(ContextCompat.getColor(context, R.color.blue3))
        tv_right.setOnClickListener(listener)
    }

    // White text on bg_blue_wane is the filled style; setMutualFollower uses it too.
    fun setFollow(listener: View.OnClickListener) {
        tv_right.text = "已关注"
        tv_right.setTextColor(ContextCompat.getColor(context, R.color.white))
        tv_right.setBackgroundResource(R.drawable.bg_blue_wane)
        tv_right.setOnClickListener(listener)
    }

    // Keeps the bg_blue_wane background but uses blue3 text, so it differs from setFollow only in
    // text and colour.
    fun setUnFollow(listener: View.OnClickListener) {
        tv_right.text = "关注"
        tv_right.setTextColor(ContextCompat.getColor(context, R.color.blue3))
        tv_right.setBackgroundResource(R.drawable.bg_blue_wane)
        tv_right.setOnClickListener(listener)
    }

    // Same "关注" text as setUnFollow, but on the bg_blue_line outline background.
    fun setUnFollowFollower(listener: View.OnClickListener) {
        tv_right.text = "关注"
        tv_right.setTextColor(ContextCompat.getColor(context, R.color.blue3))
        tv_right.setBackgroundResource(R.drawable.bg_blue_line)
        tv_right.setOnClickListener(listener)
    }

    fun setMutualFollow(listener: View.OnClickListener) {
        tv_right.text = "相互关注"
        tv_right.setTextColor(ContextCompat.getColor(context, R.color.blue3))
        tv_right.setBackgroundResource(R.drawable.bg_blue_line)
        tv_right.setOnClickListener(listener)
    }

    fun setMutualFollower(listener: View.OnClickListener) {
        tv_right.text = "相互关注"
        tv_right.setTextColor(ContextCompat.getColor(context, R.color.white))
        tv_right.setBackgroundResource(R.drawable.bg_blue_wane)
        tv_right.setOnClickListener(listener)
    }
}
