/*
 * Fills one consult list entry that is inflated into a FrameLayout, with each setter looking up
 * its child by id and writing a value into it. Pictures go through ImageLoaderHelper. setImage and
 * setVideo load into the same square image view and differ only in the small media-type icon they
 * set. Numeric fields are turned into text before display.
 */
package cn.evmerix.feiyu.view.itemConsultView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.evmerix.base.view.SquareImageView
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper

import de.hdodenhof.circleimageview.CircleImageView

class ItemConsultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.item_consult_view, this)
    }
    fun setAvatar(url: String) {
        // The default avatar drawable is passed to the loader along with the url.
        ImageLoaderHelper.loadAvatar(context, url, findViewById<CircleImageView>(R.id.iv_img), R.drawable.img_avatar_default)
    }
    fun setImage(imageUrl: String) {
        ImageLoaderHelper.loadImage(context, imageUrl, findViewById<SquareImageView>(R.id.sp_iv))
        findViewById<ImageView>(R.id.img_media_type).setImageResource(R.drawable.ic_home_photo_small_white)
    }
    fun setVideo(coverUrl: String) {
        ImageLoaderHelper.loadImage(context, coverUrl, findViewById<SquareImageView>(R.id.sp_iv))
        findViewById<ImageView>(R.id.img_media_type).setImageResource(R.drawable.iv_home_video_small_white)
    }
    /**
     * Returns the same square view that setImage and setVideo load into.
     */
    fun getImage(): SquareImageView {
        return findViewById(R.id.sp_iv)
    }

    fun setName(name: String) {
        findViewById<TextView>(R.id.tv_title).text = name
    }

    fun setSummary(summary: String) {
        findViewById<TextView>(R.id.tv_summary).text = summary
    }

    fun setCost(cost: Int) {
        // A cost of 5 is shown as "5克/次".
        findViewById<TextView>(R.id.tv_cost).text = String.format("%s克/次", cost)
    }

    fun setAge(age: Int) {
        findViewById<TextView>(R.id.tv_tab_age).text = age.toString()
    }

    fun setAddress(address: String) {
        findViewById<TextView>(R.id.tv_tab_address).text = address
    }

    fun setTab(tab: String) {
        findViewById<TextView>(R.id.tv_tag).text = tab
    }

    fun setLive(live: Int) {
        // The level number is shown as plain digits, so 3 becomes "3".
        findViewById<TextView>(R.id.tv_lv).text = live.toString()
    }


}
