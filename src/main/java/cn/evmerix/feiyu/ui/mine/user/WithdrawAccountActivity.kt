/*
 * Shows which withdrawal accounts are bound and offers to bind the missing ones. checkOut() asks
 * the repository for bound accounts and, for each one, shows its account number and hides the
 * matching bind button. The bind buttons open the WeChat and Alipay binding screens for a result,
 * and any RESULT_OK that comes back runs checkOut() again to refresh the display.
 */
package cn.evmerix.feiyu.ui.mine.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.bean.pay.BindAccountBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.RechargeRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.toast
import kotlinx.android.synthetic.main.activity_withdraw_account.*

class WithdrawAccountActivity  : BaseHeadActivity(){

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, WithdrawAccountActivity::class.java))
        }
    }

    private var mRechargeRepository: RechargeRepository?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_account)
        mRechargeRepository=RechargeRepository()

        initHead()
        initListener()
        checkOut()
    }

    fun initHead() {
        baseHeadView.showTitle("提现账号")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

    private fun initListener() {
        tv_bind_wx.setOnClickListener{
            // Request codes 10 and 11 are not checked when the result returns; only the result
            // code matters.
            BindWxActivity.start(mContext,10)
        }

        tv_bind_alipay.setOnClickListener{
            BindAliPayActivity.start(mContext,11)
        }
    }

    /**
     * 验证是否绑定
     */
    private fun checkOut() {
        baseLoadingView.showLoading()

        mRechargeRepository?.checkoutBindWithdrawAccounts(object :DataListCallBack<BindAccountBean>() {
            override fun onSuccess(data: ListData<BindAccountBean>?) {
                // A null response or null list counts as zero accounts, and then no view changes.
                var size = data?.list?.size ?:0
                if(size>0&&data!=null) {
                    data?.list?.forEach {
                        // Any account for which isAlipay() is false is shown in the WeChat row.
                        if (it.isAlipay()) {
                            tv_alipay_bind_account.setText("已绑定"+it.accountNo)
                            tv_alipay_bind_account.setVisibility(View.VISIBLE)
                            tv_bind_alipay.setVisibility(View.GONE)
                        } else {
                            tv_wx_bind_account.setText("已绑定"+it.accountNo)
                            tv_wx_bind_account.setVisibility(View.VISIBLE)
                            tv_bind_wx.setVisibility(View.GONE)
                        }
                    }
                }
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@WithdrawAccountActivity,response?.info)
            }

            override fun onComplete() {
                // Runs after both success and error, so the loading view is always hidden.
                baseLoadingView.hideLoading()
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed bind returns without RESULT_OK, so the list is not reloaded.
        if(resultCode == Activity.RESULT_OK){
            checkOut()
        }
    }

}
