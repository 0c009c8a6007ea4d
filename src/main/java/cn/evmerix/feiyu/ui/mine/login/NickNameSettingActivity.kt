/*
 * Collects a nickname during sign-up and then moves on to gender selection. The caller passes the
 * user id through start as the userId extra. Confirming with a non-empty nickname hands a
 * PostSocialProfileBean to UpDateUserInfoService and opens SelectGenderActivity. Skipping from the
 * header opens the same page without sending anything. Both paths finish this activity, so going
 * back from gender selection does not return here.
 */
package cn.evmerix.feiyu.ui.mine.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.bean.socialProfile.PostSocialProfileBean
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.service.UpDateUserInfoService
import cn.evmerix.feiyu.toast
import kotlinx.android.synthetic.main.activity_nick_name_setting.*

class NickNameSettingActivity : BaseHeadActivity(), View.OnClickListener {

    private var mSocialProfilesRepository:SocialProfilesRepository? = null//社会档案仓库
    // Holds the userId extra and is used only to build the fallback nickname in upDateUserInfo.
    private var mUserId = 0//用户id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nick_name_setting)
        // Becomes -1 when the activity is started without the extra, for example not through
        // start.
        mUserId = intent.getIntExtra("userId",-1)
        mSocialProfilesRepository = SocialProfilesRepository()
        initHead()
        initListener()
    }

    fun initHead() {
        baseHeadView.showTitle("昵称设置")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showHeadRightButton("跳过", View.OnClickListener {
            val intent = Intent(this,SelectGenderActivity::class.java)
            startActivity(intent)
            finish()
        })
    }

    private fun initListener() {
        tv_confirm.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_confirm -> {
                val nickName = editNickname.text.toString()
                // TextUtils.isEmpty only checks for length 0, so a nickname of spaces passes and
                // is sent as typed.
                if (TextUtils.isEmpty(nickName)) {
                    toast("请输入昵称")
                } else {
                    upDateUserInfo()//更新信息
                }
            }
        }
    }

    /**
     * 更新 用户 信息
     */
    private fun upDateUserInfo() {
        val post = PostSocialProfileBean()
        val nickName = editNickname.text.toString()
        // With mUserId 42, an empty field would give the nickname 用户#42; onClick only calls this
        // method after its own emptiness check.
        if (TextUtils.isEmpty(nickName)){
            post.nickName =  "用户#${mUserId}"
        }else{
            post.nickName = nickName
        }
        // The update is handed to the service and not waited on. The gender page opens right away
        // whatever the update's outcome.
        UpDateUserInfoService.start(this,post)
        startActivity(Intent(this, SelectGenderActivity::class.java))//去性别选择页面
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the repository created in onCreate.
        mSocialProfilesRepository?.onDestroy()
    }

    companion object {
        fun start(context: Context,userId: Int) {
            val intent = Intent(context,NickNameSettingActivity::class.java)
            intent.putExtra("userId",userId)
            context.startActivity(intent)
        }
    }

}
