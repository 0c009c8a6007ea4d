/*
 * Lets the signed-in user change their password by typing the old password, the new one and the
 * new one again. onCreate caches the profile and the stored password before building the header.
 * The header's confirm button runs check, reads the two fields again and passes them to
 * findPassword. A successful reset shows a toast and logs the user out. The companion start method
 * launches the screen from any Context.
 */
package cn.evmerix.feiyu.ui.mine.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.RegexUtils
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.bean.user.UserBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.data.provider.user.UserRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.toast
import cn.evmerix.feiyu.utils.LogoutUtils

/**
 * 重置密码
 * */

class ResetPassWordActivity : BaseHeadActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ResetPassWordActivity::class.java))
        }
    }

    private var mSocialProfileBean: SocialProfileBean? = null

    private val mUserRepository = UserRepository()

    /**
     * Stored password that check compares with the typed old password; it stays empty until
     * onCreate fills it.
     */
    private var mPassWord: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_pass_word)
        mSocialProfileBean = AccountRepository.getUserProfiles()
        mPassWord = AccountRepository.getPassword()
        initHead()
    }

    fun initHead() {
        baseHeadView.showTitle("重置密码")
        baseHeadView.showHeadRightButton("确定", View.OnClickListener {
            if (check()) {
                val oldPassWord: String = findViewById<EditText>(R.id.ed_old_password).text.toString()
                val newPassWord: String = findViewById<EditText>(R.id.ed_new_password).text.toString()
                findPassword(oldPassWord, newPassWord)
            }
        })
    }

    /**
     * Checks run in a fixed order: emptiness of all three fields, then RegexUtils format of each,
     * then the old password against the stored one, then new against confirm. The first failure
     * shows its toast and returns false, so an empty old field produces only the first message.
     */
    fun check(): Boolean {
        val oldPassWord: String = findViewById<EditText>(R.id.ed_old_password).text.toString()
        val newPassWord: String = findViewById<EditText>(R.id.ed_new_password).text.toString()
        val newPasswordConfirm: String = findViewById<EditText>(R.id.ed_again_password).text.toString()
        if (TextUtils.isEmpty(oldPassWord)) {
            toast(this@ResetPassWordActivity, "原始密码不能为空")
            return false
        }
        if (TextUtils.isEmpty(newPassWord)) {
            toast(this@ResetPassWordActivity, "新密码不能为空")
            return false
        }
        if (TextUtils.isEmpty(newPasswordConfirm)) {
            toast(this@ResetPassWordActivity, "请再次输入新密码")
            return false
        }
        if (!RegexUtils.checkPassWord(oldPassWord)) {
            toast(this@ResetPassWordActivity, "原始密码不规范,请输入8-16位密码，不能纯数字，不含特殊字符")
            return false
        }
        if (!RegexUtils.checkPassWord(newPassWord)) {
            toast(this@ResetPassWordActivity, "新密码不规范,请输入8-16位密码，不能纯数字，不含特殊字符")
            return false
        }
        if (!RegexUtils.checkPassWord(newPasswordConfirm)) {
            toast(this@ResetPassWordActivity, "再次输入密码不规范,请输入8-16位密码，不能纯数字，不含特殊字符")
            return false
        }
        // The old password is verified locally, so resetPassword is called only when the typed
        // value equals the one held by AccountRepository.
        if (mPassWord != oldPassWord) {
            toast(this, "原始密码错误")
            return false
        }
        if (newPassWord != newPasswordConfirm) {
            toast(this@ResetPassWordActivity, "两次密码输入不一致请重新输入")
            return false
        }
        return true
    }

    private fun findPassword(oldPassword: String, newPassword:String) {
        // Sends id 0 when the profile or its id is null.
        mUserRepository.resetPassword(mSocialProfileBean?.id?:0,oldPassword,newPassword, object : DataCallBack<UserBean> {
            override fun onSuccess(data: UserBean?) {
                toast(this@ResetPassWordActivity,"已重置")
                // Logging out after success means the user has to sign in again.
                LogoutUtils.logOut(this@ResetPassWordActivity)
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@ResetPassWordActivity,response?.info)
            }

            // No progress dialog is shown, so there is nothing to dismiss here.
            override fun onComplete() {
            }

        })
    }
}
