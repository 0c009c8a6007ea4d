/*
 * A community-message row made of a left avatar, a name, a middle slot and a right slot, plus a
 * timestamp. The middle slot shows either a like icon or comment text, and the right slot shows
 * either an image or text. Each setter for a slot shows one view and hides the other, so whichever
 * setter ran last decides what appears.
 */
package cn.evmerix.feiyu.view.itemCommunityMessage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import cn.evmerix.base.util.DateUtils
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import kotlinx.android.synthetic.main.item_community_message.view.*

class ItemCommunityMessage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.item_community_message, this)
    }


    fun setName(name: String) {
        tv_name.text = name
    }

    fun setLeftImage(imageUrl: String) {
        ImageLoaderHelper.loadCircleImage(context, imageUrl, iv_left)
    }

    fun setRightImage(imageUrl: String) {
        // Both views in the pair are set every time, so a reused row that showed text before does
        // not show both.
        iv_right.visibility = View.VISIBLE
        tv_right_context.visibility = View.GONE
        ImageLoaderHelper.loadCircleImage(context, imageUrl, iv_right)
    }

    // This parameter hides View.context, so inside this method context means the String, not the
    // Android Context.
    fun setRightContext(context: String) {
        iv_right.visibility = View.GONE
        tv_right_context.visibility = View.VISIBLE
        tv_right_context.text = context
    }

    // Hides tv_context without clearing it, so old comment text stays until showComment sets new
    // text.
    fun showLike() {
        iv_like.visibility = View.VISIBLE
        tv_context.visibility = View.GONE
    }

    fun showComment(comment: String) {
        iv_like.visibility = View.GONE
        tv_context.visibility = View.VISIBLE
        tv_context.text = comment
    }

    fun setTime(time: Long) {
        tv_time.text = DateUtils.formatDataTime(time)
    }

}
