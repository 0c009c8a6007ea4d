/*
 * Shows the account and security screen with the phone number bound to the account. On creation it
 * sets up the header, wires the reset-password row and asks UserRepository for the bound phone. If
 * no number comes back, the bind row opens BindPhoneActivity for a result under BIND_REQUESTCODE.
 * When that succeeds, onActivityResult reads the "phone" extra, shows it through showBoundPhone
 * and removes the row's click listener, so the number cannot be bound again from this screen.
 */
package cn.evmerix.feiyu.ui.mine.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.bean.user.BindPhoneInfoBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.provider.user.UserRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.toast
import kotlinx.android.synthetic.main.activity_account_info.*

class AccountBindActivity:BaseHeadActivity(),View.OnClickListener {

    private val mUserRepository=UserRepository()

    // Passed to BindPhoneActivity.start and matched again in onActivityResult; both read this same
    // field, so changing its value keeps them in step.
    var BIND_REQUESTCODE:Int=11

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_info)
        initHead()
        initListener()
        // The lookup is asynchronous, so the bind row has no click listener until onSuccess
        // reports an empty mobile.
        bindPhoto()
    }

    fun initHead(){

        getBaseHeadView().showTitle("账号与安全")

        getBaseHeadView().showBackButton(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    private fun initListener(){
        op_rest_password.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        when(v?.id){
            R.id.op_rest_password->ResetPassWordActivity.start(this)
        }
    }

    companion object {

        fun start(context:Context){
            context.startActivity(Intent(context,AccountBindActivity::class.java))
        }
    }


    private fun bindPhoto(){
        mUserRepository.bindPhoneInfo(object : DataCallBack<BindPhoneInfoBean> {

            override fun onSuccess(data: BindPhoneInfoBean) {
                // TextUtils.isEmpty counts both a null and an empty mobile as unbound, and only
                // that case makes the row clickable.
                if (TextUtils.isEmpty(data.mobile)) {
                    op_bind_phone.setRightText("未绑定")
                    op_bind_phone.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            BindPhoneActivity.start(this@AccountBindActivity, BIND_REQUESTCODE)
                        }
                    })
                } else {
                    showBoundPhone(data.mobile)
                }
            }

            override fun onError(response: ApiErrorBean) {
                // On error the bind row keeps its layout text and gets no click listener.
                toast(this@AccountBindActivity, response.info)
            }

            override fun onComplete() {

            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == BIND_REQUESTCODE && resultCode == RESULT_OK) {
            // "phone" is the extra key BindPhoneActivity puts in its result intent; a missing
            // extra yields null, which showBoundPhone ignores.
            showBoundPhone(data?.getStringExtra("phone"))
            // Once a number is shown, tapping the row no longer starts another bind.
            op_bind_phone.setOnClickListener(null)
        }
    }

    /**
     * The bound number, with its middle digits masked in the bind row and in full in the account
     * row. A number shorter than 11 characters leaves both rows untouched rather than risking
     * substring(7, 11) out of range.
     */
    private fun showBoundPhone(phone: String?) {
        if (phone == null || phone.length < 11) return
        op_bind_phone.setRightText("${phone.substring(0, 3)}****${phone.substring(7, 11)}")
        op_account.setRightText(phone)
    }


}
