/*
 * Shows one square entry: the layout is inflated on construction, then setters fill an image, a
 * like count, a summary and a video badge, looking up each child by id on every call.
 */
package cn.evmerix.feiyu.view.communityView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

// 广场的视图
class TabCommunityView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        inflate(context, R.layout.view_community, this)
    }

    // 设置图片
    fun setImage(url: String?) {
        // Accepts a null url and forwards it to the loader together with a default photo drawable.
        ImageLoaderHelper.loadCircleImage(context, url, findViewById<ImageView>(R.id.img), R.drawable.pho_home_default_photo)
    }

    // 设置点赞数
    fun setLikeNumber(number: Int) {
        // Counts above 99 are capped, so 150 shows as "99+", while 99 and below, including zero or
        // negatives, show as plain numbers.
        if (number > 99) {
            findViewById<TextView>(R.id.tv_like).text = "${"99"}+"
        } else {
            findViewById<TextView>(R.id.tv_like).text = number.toString()
        }
    }

    // 设置是否显示视频标记
    fun showVideoTag(isShow: Boolean) {
        if (isShow) {
            findViewById<ImageView>(R.id.iv_video_tag).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_video_tag).visibility = View.GONE
        }

    }

    // 设置概要
    fun setSummary(summary: String){
        findViewById<TextView>(R.id.tv_summary).text = summary
    }
}
