package cn.evmerix.feiyu.ui.mine.user

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.feiyu.R

/**
 * Screen for binding a WeChat account. Its header setup matches the Alipay screen: blue right-hand
 * text and a back button that finishes.
 */
class BindWxActivity : BaseHeadActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_wx)
        initHead()
    }

    fun initHead() {
        baseHeadView.showTitle("微信绑定")
        baseHeadView.changeTitleRightTextColor(ContextCompat.getColor(this, R.color.blue))
        // The 绑定 listener is empty, so the button only shows.
        baseHeadView.showHeadRightButton("绑定", View.OnClickListener { })
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }
}
