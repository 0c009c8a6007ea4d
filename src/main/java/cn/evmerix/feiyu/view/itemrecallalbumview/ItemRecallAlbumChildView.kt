/*
 * Album thumbnail cell holding a circular image and a checkbox whose visibility and checked state
 * the caller sets. The parent adapter reaches the root layout and the checkbox through the getters
 * to attach its own handling.
 */
package cn.evmerix.feiyu.view.itemrecallalbumview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout

import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import kotlinx.android.synthetic.main.item_recall_album_child_view.view.*

class ItemRecallAlbumChildView @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private lateinit var mContext: Context
    private var mOnSelectListener: OnSelectListener? = null

    interface OnSelectListener {
        fun onSelectListener(select: Boolean)
    }

    init {
        View.inflate(context, R.layout.item_recall_album_child_view, this)

        mContext = context

        // No checked-change listener is attached here, so upDateStatus sets the box without this
        // view reporting a change.
        cb_click.setOnCheckedChangeListener(null)

    }


    fun setImage(url: String) {
        // Loads url as a circular image into iv_img, passing pho_home_default_photo as the default
        // drawable.
        ImageLoaderHelper.loadCircleImage(mContext, url, iv_img, R.drawable.pho_home_default_photo)
    }

    fun upDateStatus(isChecked: Boolean) {

        cb_click.isChecked = isChecked
    }

    fun showCheck(isShow: Boolean) {

        if (isShow) {
            cb_click.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden box takes no space in the cell.
            cb_click.visibility = View.GONE
        }
    }

    fun setSelectListener(listener: OnSelectListener) {
        mOnSelectListener = listener
    }

    fun getItemLayout(): RelativeLayout = itemLayout

    fun getCheckBox(): CheckBox {
        return cb_click
    }

}
