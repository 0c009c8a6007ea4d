/*
 * Row for one delivery address: the layout is inflated on construction, then setters fill the
 * name, phone and address text and toggle the default tag, while two getters hand out the edit
 * icon and the row's layout for callers to use directly.
 */
package cn.evmerix.feiyu.view.itemAddressView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.feiyu.R

class ItemAddressView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    init {
        inflate(context, R.layout.item_address_view, this)
    }

    // 设置收件人
    fun setName(name : String){
        findViewById<TextView>(R.id.tv_name).text = name
    }
    // 设置电话号码
    fun setPhone(name : String){
        findViewById<TextView>(R.id.tv_phone).text = name
    }

    // 设置是否显示默认收货地址
    fun showDefaultAddress(isShow: Boolean){
        // The hidden tag uses GONE, so it takes no space in the row instead of leaving a gap.
        if (isShow){
            findViewById<TextView>(R.id.tv_default_tag).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_default_tag).visibility = View.GONE
        }
    }

    // 设置地址
    fun setAddress(address : String){
        findViewById<TextView>(R.id.tv_address).text = address
    }

    // 编辑按钮
    fun getEditAddress() : ImageView{
        return findViewById<ImageView>(R.id.iv_editAddress)
    }

    // 控制显示影藏的view

    fun getItemLayout() : RelativeLayout{
        return findViewById<RelativeLayout>(R.id.rl_item_layout)
    }
}
