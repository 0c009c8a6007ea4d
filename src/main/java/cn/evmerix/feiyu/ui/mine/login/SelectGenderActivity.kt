/*
 * Lets a newly registered user pick a gender and completes sign-up. Tapping rl_man or rl_girl
 * records the choice in currentGender and toggles the two check marks. tv_next sends only that
 * gender through SocialProfilesRepository.upDateSelfInfo while a progress dialog is shown. On
 * success the returned profile is stored, the first-register flag is set, MainActivity is opened,
 * a LoginEvent is posted on the default EventBus and this page finishes. On error the message is
 * toasted and the user stays on the page to retry, and onComplete dismisses the dialog.
 */
package cn.evmerix.feiyu.ui.mine.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.bean.socialProfile.PostSocialProfileBean
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.MainActivity
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.event.LoginEvent
import cn.evmerix.feiyu.toast
import kotlinx.android.synthetic.main.activity_select_gender.*
import org.greenrobot.eventbus.EventBus

class SelectGenderActivity : BaseHeadActivity(), View.OnClickListener {

    /**
     * Created in onCreate, and its onDestroy is called from this activity's onDestroy.
     */
    private var mSocialProfilesRepository:SocialProfilesRepository? = null//社会档案仓库
    /**
     * 1 is set by rl_man and 2 by rl_girl. Pressing next without choosing sends the default 1.
     */
    private var currentGender = 1//当前 性别

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_gender)
        mSocialProfilesRepository = SocialProfilesRepository()
        initHead()
        initListener()
    }

    fun initHead() {
        baseHeadView.showTitle("个性化")
        baseHeadView.showBackButton(View.OnClickListener { finish() })

    }

    private fun initListener() {
        rl_girl.setOnClickListener(this)
        rl_man.setOnClickListener(this)
        tv_next.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_girl -> {
                currentGender = 2
                // iv_sex_selection marks the rl_girl option and iv_man_selection marks rl_man.
                // After any tap, exactly one of them is visible.
                iv_sex_selection.visibility = View.VISIBLE
                iv_man_selection.visibility = View.GONE
            }
            R.id.rl_man -> {
                currentGender = 1
                iv_sex_selection.visibility = View.GONE
                iv_man_selection.visibility = View.VISIBLE
            }
            R.id.tv_next -> {
                upDateUserInfo()
            }
        }
    }

    /**
     * 更新 用户 信息
     */
    private fun upDateUserInfo() {
        val post = PostSocialProfileBean()
        // The bean carries only the gender; other profile fields are left as the bean's defaults.
        post.gender = currentGender
        showProgressDialog("更新信息")
        mSocialProfilesRepository?.upDateSelfInfo(post,object : DataCallBack<SocialProfileBean> {
            override fun onSuccess(data: SocialProfileBean?) {
                AccountRepository.saveUserProfiles(data)//保存用户信息
                // Both saves happen before MainActivity is started, so the profile and the flag
                // are already stored when it opens.
                AccountRepository.setFirstRegister(true)//设置 第一次注册
                val intent = Intent(this@SelectGenderActivity, MainActivity::class.java)
                startActivity(intent)
                // Posted after the profile and the first-register flag are saved.
                EventBus.getDefault().post(LoginEvent())
                finish()
            }

            override fun onError(response: ApiErrorBean?) {
                // A null response or a null info toasts an empty string.
                toast(response?.info?:"")
            }

            override fun onComplete() {
                dismissProgressDialog()
            }

        })

    }

    override fun onDestroy() {
        super.onDestroy()
        mSocialProfilesRepository?.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context,SelectGenderActivity::class.java))
        }
    }
}
