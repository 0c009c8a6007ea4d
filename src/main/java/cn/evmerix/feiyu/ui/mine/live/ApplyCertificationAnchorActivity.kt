/*
 * Presents the apply-for-certification page, showing the signed-in user's avatar from
 * AccountRepository and an apply button that hands off to DataCertificationActivity with
 * TYPE_CERTIFIED. onCreate sets the layout first, because the synthetic views
 * ci_identification_avatar and btn_apply are looked up in it. It then loads the avatar and wires
 * the header and the button.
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
import kotlinx.android.synthetic.main.activity_apply_certification_anchor.*

class ApplyCertificationAnchorActivity : BaseHeadActivity() {

    companion object {
        /**
         * Starts the page with a plain intent and no extras, so it reads nothing from its intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ApplyCertificationAnchorActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_certification_anchor)
        val user = AccountRepository.getUserProfiles()
        // user is null when no profile is stored; the avatar URL argument is then null, and the
        // default drawable is passed alongside it.
        ImageLoaderHelper.loadAvatar(this, user?.avatarFull, ci_identification_avatar, R.drawable.img_avatar_default)
        initHead()
        initListener()
    }

    fun initHead() {
        baseHeadView.showTitle("成为认证伙伴")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

    fun initListener() {
        btn_apply.setOnClickListener {
            // Passes TYPE_CERTIFIED where ApplySpecialtyAnchorActivity passes TYPE_SPECIALTY. Finishing removes this page
            // from the back stack.
            DataCertificationActivity.start(this, DataCertificationActivity.TYPE_CERTIFIED)
            finish()
        }
    }
}
