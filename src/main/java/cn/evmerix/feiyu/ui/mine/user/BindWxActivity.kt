/*
 * Lets the user bind a WeChat account as a withdraw account. The head bar's 绑定 button reads the
 * account and real-name fields and posts them through RechargeRepository with channel code wxpay.
 * It then waits for the callback. Success sets RESULT_OK for the caller and closes the screen. An
 * error is shown as a toast and leaves the screen open. The progress dialog shown before the
 * request is dismissed in onComplete, and onDestroy passes the teardown on to the repository.
 */
package cn.evmerix.feiyu.ui.mine.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.bean.pay.BindAccountBean
import cn.evmerix.data.data.bean.pay.PostBindWithdrawAccountsBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.generalProvider.RechargeRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.toast

class BindWxActivity : BaseHeadActivity() {

    companion object {
        /**
         * The result is RESULT_OK once an account is bound.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, BindWxActivity::class.java), requestCode)
        }
    }

    /**
     * Created with the activity and torn down in onDestroy.
     */
    private val mRechargeRepository = RechargeRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_wx)
        initHead()
    }

    fun initHead() {
        baseHeadView.showTitle("微信绑定")
        baseHeadView.changeTitleRightTextColor(ContextCompat.getColor(this, R.color.blue))
        baseHeadView.showHeadRightButton("绑定", View.OnClickListener { bind() })
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

    private fun bind() {
        val account = findViewById<EditText>(R.id.ed_account).text.toString().trim()
        val name = findViewById<EditText>(R.id.ed_name).text.toString().trim()
        // Trimming comes first, so input made only of spaces fails this check and nothing is
        // posted.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
            toast(this, "请输入微信号和真实姓名")
            return
        }
        val bean = PostBindWithdrawAccountsBean()
        // This channel code is the only request field that differs from the Alipay binding screen;
        // the account and real name go into the same bean type.
        bean.setChannelCode("wxpay")
        bean.setAccountNo(account)
        bean.setRealName(name)
        showProgressDialog("正在绑定...")
        mRechargeRepository.bindWithdrawAccounts(bean, object : DataCallBack<BindAccountBean> {
            override fun onSuccess(data: BindAccountBean) {
                toast(this@BindWxActivity, "绑定成功")
                setResult(Activity.RESULT_OK)
                finish()
            }

            // The screen stays open with both fields as typed, so pressing 绑定 again resends them.
            override fun onError(response: ApiErrorBean) {
                toast(this@BindWxActivity, response.info)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mRechargeRepository.onDestroy()
    }
}
