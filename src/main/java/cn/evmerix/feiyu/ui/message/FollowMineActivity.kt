/*
 * Hosts a ContactsTabFragment of type THINK_TANK inside fl_content, under a header titled "关注我的"
 * with a back button. onCreate sets the layout before initHead and adds the fragment only on a
 * fresh start, because after recreation the fragment manager restores the one it already holds.
 */
package cn.evmerix.feiyu.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.feiyu.R

/**
 * 关注我的
 */
class FollowMineActivity : BaseHeadActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_follow)

        initHead()
        if (savedInstanceState == null) addFragment()
    }

    fun initHead() {
        baseHeadView.showTitle("关注我的")
        baseHeadView.showBackButton(View.OnClickListener { finish() })

    }

    /**
     * Uses commitAllowingStateLoss with the tag "fragment" in the same layout that
     * MyFollowActivity uses.
     */
    private fun addFragment() {
        supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_content, ContactsTabFragment.getInstance(ContactsTabFragment.THINK_TANK), "fragment")
                .commitAllowingStateLoss()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, FollowMineActivity::class.java))
        }
    }
}
