/*
 * Hosts a PhotoAlbumFragment, built with getInstance(true), under a header with a back button and
 * the title "选择". The start method launches it from any Context.
 */
package cn.evmerix.feiyu.ui.recall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.feiyu.R

class EditRecallAlbumActivity: BaseHeadActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EditRecallAlbumActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recall_album_edit)

        initHead()

        val mTransaction: FragmentTransaction? = supportFragmentManager.beginTransaction()

        // The fragment is added only on first creation, because a restored instance already gets
        // its fragment back from the manager, and adding it again would stack a second copy.
        if (savedInstanceState == null) mTransaction?.add(R.id.rl_layout, PhotoAlbumFragment.getInstance(true), "photo_album_fragment")?.commit()
    }

    private fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })

        baseHeadView.showTitle("选择")
    }
}
