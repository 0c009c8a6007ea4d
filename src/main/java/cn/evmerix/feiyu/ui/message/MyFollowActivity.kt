/*
 * Hosts a ContactsTabFragment of type FOLLOW inside fl_content, under a header titled "我的关注" with
 * a back button. It shares the activity_my_follow layout with FollowMineActivity. onCreate adds
 * the fragment only when there is no saved state, so recreation keeps the restored fragment
 * instead of stacking another.
 */
package cn.evmerix.feiyu.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.feiyu.R

/**
 * 我的关注
 */
class MyFollowActivity : BaseHeadActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_follow)

        initHead()
        if (savedInstanceState == null) addFragment()
    }

    fun initHead() {
        baseHeadView.showTitle("我的关注")
        baseHeadView.showBackButton(View.OnClickListener { finish() })

    }

    /**
     * Uses commitAllowingStateLoss, and the fragment is registered under the tag "fragment".
     */
    private fun addFragment() {
        supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_content, ContactsTabFragment.getInstance(ContactsTabFragment.FOLLOW), "fragment")
                .commitAllowingStateLoss()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, MyFollowActivity::class.java))
        }
    }
}
