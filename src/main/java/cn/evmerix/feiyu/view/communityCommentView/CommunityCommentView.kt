/*
 * Shows one comment entry: the constructor inflates a layout into this view, and each setter then
 * finds one child by id and fills it with an avatar, a name, a formatted time or a liker's avatar.
 */
package cn.evmerix.feiyu.view.communityCommentView

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.util.DateUtils
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

class CommunityCommentView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        // Runs before any setter can be called, so every setter can find its child views by id.
        inflate(context, R.layout.community_comment_view, this)
    }

    // 用户图片
    fun setUserImage(url: String) {
        ImageLoaderHelper.loadCircleImage(context, url, findViewById<ImageView>(R.id.iv_user_avatar))
    }

    // 设置昵称
    fun setName(name: String) {
        findViewById<TextView>(R.id.tv_name).text = name
    }

    // 设置时间
    fun setTime(time: Long) {
        findViewById<TextView>(R.id.tv_time).text = DateUtils.formatDataTime(time)
    }

    // 设置点赞用户图片
    fun setUserLikeImage(url: String){
        ImageLoaderHelper.loadCircleImage(context,url, findViewById<ImageView>(R.id.iv_like_avatar))
    }
}
