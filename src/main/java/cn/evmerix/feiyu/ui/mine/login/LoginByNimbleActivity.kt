/*
 * Shows the quick-login page and configures its header with a title, a right-hand register button
 * and a back button that finishes the activity.
 */
package cn.evmerix.feiyu.ui.mine.login

import android.os.Bundle
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.feiyu.R

class LoginByNimbleActivity : BaseHeadActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_by_nimble)
        initHead()
    }

    fun initHead() {
        baseHeadView.showTitle("快捷登录")
        baseHeadView.showHeadRightButton("注册", View.OnClickListener { })
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }
}
