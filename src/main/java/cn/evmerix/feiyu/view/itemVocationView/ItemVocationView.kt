/*
 * Item view that inflates the item_vocation_view layout into itself when constructed and adds no
 * behaviour beyond what that layout provides.
 */
package cn.evmerix.feiyu.view.itemVocationView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import cn.evmerix.feiyu.R

class ItemVocationView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    init {
        View.inflate(context, R.layout.item_vocation_view, this)
    }
}
