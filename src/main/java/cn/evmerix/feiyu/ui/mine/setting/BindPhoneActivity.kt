/*
 * Binds a phone number to the account in two steps. Sending a code first checks the number's
 * format, then looks the number up through UserRepository and requests a verification code only
 * when no user is returned. The VerifyCodeBean from that request is kept in mVerifyCodeBean.
 * Binding pairs that bean's id with the typed code in a PostBindPhoneBean. On success the activity
 * returns RESULT_OK with the number in the "phone" extra to the caller that used start. One
 * TextWatcher on both fields keeps the bind button's enabled state and the send button's colour in
 * step with the input.
 */
package cn.evmerix.feiyu.ui.mine.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.RegexUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.bean.user.BindPhoneBean
import cn.evmerix.data.data.bean.user.UserBean
import cn.evmerix.data.data.bean.user.VerifyCodeBean
import cn.evmerix.data.data.bean.user.postBean.PostBindPhoneBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.provider.user.UserRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.toast
import kotlinx.android.synthetic.main.activity_bind_phone.*

class BindPhoneActivity:BaseHeadActivity(){

    // Stays null until a code is sent successfully, and the bind click does nothing while it is
    // null. A later send replaces it, so the id posted always comes from the latest successful
    // send.
    var mVerifyCodeBean: VerifyCodeBean?=null

    val mUserRepository= UserRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        initHead()
        initListener()
    }

    fun initHead(){
        getBaseHeadView().showTitle("绑定手机号")

        getBaseHeadView().showBackButton(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    private fun initListener(){
        edit_phone.addTextChangedListener(textWatcher)
        edit_code.addTextChangedListener(textWatcher)
        tv_bind.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Trimmed values are posted, while the watcher's length check uses the untrimmed
                // text.
                val phone=edit_phone.text.toString().trim()
                val code=edit_code.text.toString().trim()

                if (mVerifyCodeBean!=null){
                    postBindPhone(phone,code,mVerifyCodeBean!!)
                }
            }
        })

        send_code_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val phone=edit_phone.text.toString().trim()

                // The format check runs before any dialog or network call, so an invalid number
                // only produces a toast.
                if (!RegexUtils.checkPhone(phone)){
                    ToastHelper.ShowToast("手机号不正确",this@BindPhoneActivity)
                    return
                }

                sendCode(phone)

            }
        })
    }

    private fun sendCode(phone:String){
        // The dialog is dismissed by the lookup callback's onComplete, not by the code request's
        // callbacks.
        showProgressDialog("发送中...")

        // Only send a verification code when the number is not yet registered
        mUserRepository.getSimpleUserByPhone(phone,object : DataCallBack<UserBean>{
            override fun onSuccess(data: UserBean?) {
                // A null user means the number is not registered yet; a returned user ends with a
                // toast and no code request.
                if (data == null){
                    mUserRepository.sendVerifyCodePostBean(phone,object :DataCallBack<VerifyCodeBean>{
                        override fun onSuccess(data: VerifyCodeBean?) {
                            if (data!=null){
                                ToastHelper.ShowToast("验证码已经成功发送，请查收",this@BindPhoneActivity)
                                mVerifyCodeBean=data
                                // The countdown starts only when the response body is non-null,
                                // the same case that stores the bean.
                                send_code_btn.startCountTime()
                            }
                        }

                        override fun onError(response: ApiErrorBean) {
                            ToastHelper.ShowToast(response.info,this@BindPhoneActivity)
                        }

                        override fun onComplete() {

                        }

                    })
                }else{
                    toast(this@BindPhoneActivity,"手机号已注册")
                }
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@BindPhoneActivity,response?.info)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })

    }

    private fun postBindPhone(phone:String, code:String, mVerifyCodeBean: VerifyCodeBean){
        var postBean=PostBindPhoneBean()
        postBean.mobile=phone

        var postverifyCodeBean=PostBindPhoneBean.UserVerifyCodeApiBean()
        postverifyCodeBean.code=code
        // The id from the send step ties the typed code to that specific request.
        postverifyCodeBean.id=mVerifyCodeBean.id

        postBean.userVerifyCodeApi=postverifyCodeBean

        mUserRepository.bindPhone(postBean,object : DataCallBack<BindPhoneBean>{
            override fun onSuccess(data: BindPhoneBean) {
                ToastHelper.ShowToast("已绑定",this@BindPhoneActivity)
                val intent = Intent()
                // "phone" is the key AccountBindActivity reads in onActivityResult to show the new
                // number.
                intent.putExtra("phone",phone)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }

            override fun onError(response: ApiErrorBean) {
                ToastHelper.ShowToast(response.info,this@BindPhoneActivity)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }

        })
    }

    var textWatcher:TextWatcher= object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val phone=edit_phone.text.toString()
            val code=edit_code.text.toString()

            // For example, an 11-character phone with any non-empty code enables binding, while a
            // 10-character phone or an empty code disables it.
            tv_bind.isEnabled = !TextUtils.isEmpty(phone)&&phone.length==11&&!TextUtils.isEmpty(code)

            // Only the colour changes here; the send button stays clickable, and
            // RegexUtils.checkPhone in its listener does the real check.
            if (!TextUtils.isEmpty(phone) && phone.length==11 ){
                send_code_btn.setTextColor(ContextCompat.getColor(this@BindPhoneActivity, R.color.red2))
            }else{
                send_code_btn.setTextColor(ContextCompat.getColor(this@BindPhoneActivity, R.color.black3))
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown started in sendCode when the screen is destroyed.
        send_code_btn.stopCountTime()
    }

    companion object {

        /**
         * Takes a FragmentActivity so that startActivityForResult returns the result to that
         * activity, with requestCode echoed back to it.
         */
        fun start(context: FragmentActivity, requestCode:Int){
            context.startActivityForResult(Intent(context,BindPhoneActivity::class.java),requestCode)
        }
    }

}
