package cn.evmerix.feiyu.ui.mine.user

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.feiyu.R

/**
 * Screen for binding an Alipay account. The 绑定 button's listener is empty, so tapping it does
 * nothing.
 */
class BindAliPayActivity : BaseHeadActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initHead, so the header calls run after the view hierarchy
        // exists.
        setContentView(R.layout.activity_bind_alipay)
        initHead()
    }

    fun initHead() {
        baseHeadView.showTitle("支付宝绑定")
        baseHeadView.changeTitleRightTextColor(ContextCompat.getColor(this, R.color.blue))
        baseHeadView.showHeadRightButton("绑定", View.OnClickListener { })
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

}
