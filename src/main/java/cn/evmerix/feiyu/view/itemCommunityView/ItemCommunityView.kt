/*
 * Builds one community list entry by inflating a layout into this FrameLayout and filling its
 * children through setters, each of which looks up its view by id on every call. The setters share
 * no state and can run in any order once init has attached the layout. setImage switches between
 * an image-with-clear-text look and a text-only look, and showTime styles the date label.
 */
package cn.evmerix.feiyu.view.itemCommunityView

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

class ItemCommunityView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    init {
        // Inflation is done in init so that every findViewById in the setters finds its child, and
        // passing this attaches the layout's root under the FrameLayout.
        View.inflate(context, R.layout.item_community_view, this)
    }

    fun setImage(url: String) {
        // An empty url gives a text-only look with a solid background. Otherwise the image shows,
        // the text background is cleared and the picture is loaded as a circle.
        if (TextUtils.isEmpty(url)) {
            findViewById<ImageView>(R.id.iv_img).visibility = View.GONE
            findViewById<TextView>(R.id.tv_context).setBackgroundColor(ContextCompat.getColor(context, R.color.common_background))

        } else {
            findViewById<ImageView>(R.id.iv_img).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_context).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            ImageLoaderHelper.loadCircleImage(context, url, findViewById<ImageView>(R.id.iv_img))
        }
    }

    fun setContext(context: String) {
        findViewById<TextView>(R.id.tv_context).text = context
    }

    fun showTime(time: String) {
        // "今天" and empty text are shown as is; otherwise everything after the first two characters is restyled
        if ("今天" == time || TextUtils.isEmpty(time)) {
            findViewById<TextView>(R.id.tv_day).text = time
        } else {
            // The span runs from index 2 to the end and sets normal weight and a 32-pixel size, so
            // for a seven-character label it covers indexes 2 to 6.
            val span = SpannableString(time)
            span.setSpan(StyleSpan(Typeface.NORMAL), 2, time.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(AbsoluteSizeSpan(32), 2, time.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_day).text = span
        }
    }

    fun showVideoTag(isShow: Boolean) {
        if (isShow) {
            findViewById<ImageView>(R.id.iv_video_tag).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_video_tag).visibility = View.GONE
        }
    }

    fun showYear(isShow: Boolean, year: Int) {
        if (isShow) {
            findViewById<TextView>(R.id.tv_year).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_year).visibility = View.GONE
        }
        // The text is set whether or not the label is shown, so year 2020 always yields "2020年".
        findViewById<TextView>(R.id.tv_year).text = String.format("%s年", year)
    }

    /**
     * Returns the rl_item child of the inflated layout so callers can reach the row container
     * directly.
     */
    fun itemLayout():RelativeLayout{
        return findViewById(R.id.rl_item)
    }
}
