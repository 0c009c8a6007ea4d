/*
 * Presents the apply-for-specialty page, which follows the certification page but has its own
 * layout and avatar view, ci_specialty_avatar. onCreate sets the layout before touching any
 * synthetic view. It then shows the header, loads the stored user's avatar with a default
 * drawable, and wires btn_apply to open DataCertificationActivity with TYPE_SPECIALTY.
 */
package cn.evmerix.feiyu.ui.mine.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import cn.evmerix.feiyu.ui.mine.anchor.DataCertificationActivity
import kotlinx.android.synthetic.main.activity_apply_specialty_anchor.*

class ApplySpecialtyAnchorActivity : BaseHeadActivity() {
    companion object {
        /**
         * No extras are attached, so the page takes nothing from its intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ApplySpecialtyAnchorActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_specialty_anchor)
        initHead()
        val user = AccountRepository.getUserProfiles()
        // A missing profile gives a null avatar URL next to the default drawable.
        ImageLoaderHelper.loadAvatar(this, user?.avatarFull, ci_specialty_avatar, R.drawable.img_avatar_default)
        btn_apply.setOnClickListener {
            // TYPE_SPECIALTY is the only difference from the certification flow, which passes TYPE_CERTIFIED. This page
            // finishes so back does not return here.
            DataCertificationActivity.start(this, DataCertificationActivity.TYPE_SPECIALTY)
            finish()
        }
    }

    fun initHead() {
        baseHeadView.showTitle("成为专业咨询师")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }
}
