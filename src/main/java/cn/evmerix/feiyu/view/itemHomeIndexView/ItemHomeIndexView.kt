/*
 * A card view that inflates its own layout into itself and exposes setters and properties that
 * push text and images into the child views of that layout. Images go through ImageLoaderHelper,
 * and the avatar falls back to a default drawable. The summary view hides itself when it is given
 * empty text. A teacher tab badge is shown or hidden, and its drawable is picked by comparing an
 * int against the SPECIALTY and CERTIFICATE values held on the instance.
 */
package cn.evmerix.feiyu.view.itemHomeIndexView

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

import kotlinx.android.synthetic.main.view_item_home_index.view.*

class ItemHomeIndexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    var DEFAULT = 0
        private set
    val SPECIALTY = 1
    val CERTIFICATE = 2

    // Inflation must run before any setter, because every child view accessed below comes from
    // this layout.
    init {
        View.inflate(context, R.layout.view_item_home_index, this)
    }


    fun showImageType() {
        iv_show_type.setImageResource(R.drawable.ic_home_photo_small_white)
    }

    fun showVideoType() {
        iv_show_type.setImageResource(R.drawable.iv_home_video_small_white)
    }

    fun setImage(imageUrl: String) {
        ImageLoaderHelper.loadImage(context, imageUrl, iv_img)
    }

    fun setCvAvatar(url: String) {
        ImageLoaderHelper.loadAvatar(context, url, cvAvatar, R.drawable.img_avatar_default)
    }

    var title: String
        get() = tv_title.text.toString()
        set(title) {
            tv_title.text = title
        }

    var summary: String
        get() = tv_summary.text.toString()
        set(summary) {
            // An empty summary collapses the row with GONE, so it takes no space; for example, ""
            // hides it and "abc" shows it again.
            if (TextUtils.isEmpty(summary)) tv_summary.visibility = View.GONE else tv_summary.visibility = View.VISIBLE
            tv_summary.text = summary
        }

    // Visibility and image are set independently. A tabType other than 1 or 2, such as DEFAULT
    // (0), keeps whatever drawable was set before.
    fun showTeacherTypeTab(show: Boolean, tabType: Int) {
        if (show) {
            iv_tabs.visibility = View.VISIBLE
        } else {
            iv_tabs.visibility = View.GONE
        }
        if (tabType == SPECIALTY) {
            iv_tabs.setImageResource(R.drawable.img_head_tag_professional_partner_blue)
        } else if (tabType == CERTIFICATE) {
            iv_tabs.setImageResource(R.drawable.img_head_tag_certification_partner_blue)
        }

    }

    val image: ImageView
        get() = iv_img

    // This lookup runs findViewById on every access rather than caching the view.
    val cvAvatar: ImageView
        get() = findViewById(R.id.cvAvatar)
}
