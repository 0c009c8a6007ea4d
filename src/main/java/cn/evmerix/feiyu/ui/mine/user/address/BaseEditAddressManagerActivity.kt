/*
 * Base for address editing screens. onCreate inflates the shared layout and then calls initView
 * and initListener in that order, so subclasses can use the views and head bar in both hooks. It
 * also supplies helpers for the title, a right button paired with a back button, and a delete
 * button.
 */
package cn.evmerix.feiyu.ui.mine.user.address

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.feiyu.R
import kotlinx.android.synthetic.main.activity_base_edit_address_manager.*

/**
 * 地址编辑
 */
abstract class BaseEditAddressManagerActivity : BaseHeadActivity() {
    var mOnDeleteAddressListener: OnDeleteAddressListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the hooks run, because the synthetic view references need
        // the inflated views.
        setContentView(R.layout.activity_base_edit_address_manager)
        initView()
        initListener()
    }

    abstract fun initView()

    abstract fun initListener()

    /**
     * 设置title
     */
    fun setTitle(title: String?) {
        baseHeadView.changeTitleRightTextColor(ContextCompat.getColor(this, R.color.blue))
        baseHeadView.showTitle(title)
    }

    /**
     * 设置右边
     */
    fun setRightTitle(title: String?, listener: View.OnClickListener) {
        baseHeadView.showHeadRightButton(title, listener)
        // Every call that sets the right button also sets up a back button that finishes the
        // screen.
        baseHeadView.showBackButton({ finish() })
    }

    /**
     * 显示删除btn
     */
    fun setDeleteAddress(onDeleteAddressListener: OnDeleteAddressListener) {
        // Makes the delete text visible and keeps the listener in mOnDeleteAddressListener.
        tv_delete.visibility = View.VISIBLE
        mOnDeleteAddressListener = onDeleteAddressListener
    }

    fun getDelete(): TextView {
        // Also makes the view visible and returns it, so the caller can attach its own click
        // handling.
        tv_delete.visibility = View.VISIBLE
        return tv_delete
    }

    interface OnDeleteAddressListener {
        fun onDeleteAddressListener()
    }
}
