/*
 * Shows the saved beauty setting on five radio buttons and two seek bars. On save, it writes a new
 * FreeSettingBean built from them, then closes.
 */
package cn.evmerix.feiyu.ui.anchorWorkstation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.bean.user.FreeSettingBean
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.toast
import kotlinx.android.synthetic.main.activity_free_setting.*

/**
 * 美颜设置：滤镜类型、磨皮与对比度，存在本机，视频通话（AVChatActivity）开始时读取
 */
class FreeSettingActivity : BaseHeadActivity() {

    /**
     * 滤镜按钮，下标 + 1 即 freeType（1 原图、2 自然、3 哥特、4 素描、5 黑白，与 AVChatActivity 一致）
     */
    private val typeButtons by lazy { listOf(rb_origin, rb_natural, rb_far_back, rb_white_and_delicate, rb_black_and_white) }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FreeSettingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_setting)
        baseHeadView.showTitle("美颜设置")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        val setting = AccountRepository.getFreeSettingBean()
        // AVChatActivity 的进度条：磨皮 = 等级 × 20，对比度 = 强度 × 100
        (typeButtons.getOrNull((setting?.freeType ?: 1) - 1) ?: rb_origin).isChecked = true
        // Level 3 shows as 60; contrast 0.35 shows as 35.
        sb_dip_strength.progress = (setting?.dipStrengthControlProgress ?: 0) * 20
        sb_contrast_strength.progress = ((setting?.contrastStrengthControlProgress ?: 0f) * 100).toInt()
        tv_save.setOnClickListener { save() }
    }

    private fun save() {
        val setting = FreeSettingBean()
        // With index 2 checked, freeType is 3.
        setting.freeType = typeButtons.indexOfFirst(RadioButton::isChecked) + 1
        // Integer division drops the remainder: progress 50 saves level 2, which shows as 40 next
        // time.
        setting.dipStrengthControlProgress = sb_dip_strength.progress / 20
        // Progress 35 saves 0.35.
        setting.contrastStrengthControlProgress = sb_contrast_strength.progress / 100f
        // The whole setting is replaced, not merged with the old one.
        AccountRepository.saveFreeSetting(setting)
        toast("设置成功")
        finish()
    }
}
