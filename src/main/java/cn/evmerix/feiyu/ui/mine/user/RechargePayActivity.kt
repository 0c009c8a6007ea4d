/*
 * Pays for one recharge plan. start passes the plan id and amount; onCreate shows the amount and
 * loads the pay channel list, and the radio group sets the channel string. Tapping pay creates a
 * recharge order for the stored plan id. Its success handler then sends the order number and the
 * current user id to the wx or ali pay-data request, chosen by currentPay. A progress dialog is
 * shown when order creation starts, and the onComplete of each request dismisses it.
 */
package cn.evmerix.feiyu.ui.mine.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.helper.MoneyHelper
import cn.evmerix.data.data.bean.pay.AliPayBean
import cn.evmerix.data.data.bean.pay.PayConfigBean
import cn.evmerix.data.data.bean.pay.PostCreateRechargeOrder
import cn.evmerix.data.data.bean.pay.RechargeOrderBean
import cn.evmerix.data.data.bean.pay.WXPayBean
import cn.evmerix.data.data.bean.pay.postBean.PayPostBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.RechargeRepository
import cn.evmerix.data.data.provider.pay.PayRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.toast
import cn.evmerix.libpay.PayHelper
import kotlinx.android.synthetic.main.activity_recharge_pay.*

import java.util.ArrayList

/**
 * @des 充值方案支付页
 */

class RechargePayActivity : BaseHeadActivity() {
    companion object {
        /**
         * The extra keys written here must match the ones read in onCreate, or the defaults of -1
         * and 0.0 are used.
         */
        fun start(context: Context, rechargeConfigId: Int, rechargeMoney: Double) {
            val intent = Intent(context, RechargePayActivity::class.java)
            intent.putExtra("rechargeConfigId", rechargeConfigId)
            intent.putExtra("rechargeMoney", rechargeMoney)
            context.startActivity(intent)
        }
    }

    var mRechargeRepository: RechargeRepository? = null
    var mPayRepository: PayRepository? = null

    private lateinit var payHelper: PayHelper

    private var mRechargeConfigId = 0
    /**
     * Replaced by the list from getPayConfig when that request succeeds; it becomes null if the
     * response carries no list.
     */
    private var mPayConfigBeans: List<PayConfigBean>? = ArrayList<PayConfigBean>()
    private var indexPayChannel = -1

    /**
     * The radio listener writes the same literals as these two fields, so the when in createOrder
     * matches the user's choice.
     */
    private var WX_PAY = "wxpay"
    private var ALI_PAY = "alipay"

    /**
     * Starts as wxpay, so the pay button uses the WeChat path until the user checks another radio
     * button.
     */
    private var currentPay = WX_PAY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_pay)
        payHelper = PayHelper(this, this, "YOUR_WX_APP_ID")

        // Stays -1 when the extra is missing, and that value is sent unchanged as the order's
        // rechargeConfigId.
        mRechargeConfigId = intent.getIntExtra("rechargeConfigId", -1)
        // Used only for display; the order request carries the plan id, not this amount.
        val rechargeMoney = intent.getDoubleExtra("rechargeMoney", 0.0)

        tv_money.text = "${MoneyHelper.format(rechargeMoney)}元"
        mRechargeRepository = RechargeRepository()
        mPayRepository = PayRepository()

        initHead()
        initListener()
        initPayChannel()
    }

    private fun initListener() {
        tv_pay.setOnClickListener {
            createOrder()
        }

        // Any checked id other than these two leaves currentPay unchanged.
        payRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.aliPay -> currentPay = "alipay"
                R.id.wechatPay -> currentPay = "wxpay"
            }
        }
    }

    fun initHead() {
        baseHeadView.showTitle("充值")
        baseHeadView.showBackButton(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    private fun initPayChannel() {
        mPayRepository?.getPayConfig(object : DataListCallBack<PayConfigBean>() {
            override fun onSuccess(data: ListData<PayConfigBean>?) {
                mPayConfigBeans = data?.list
            }

            override fun onError(response: ApiErrorBean?) {
                toast(response?.info)
            }

            override fun onComplete() {

            }
        })
    }

    private fun createOrder() {
        // The order request's onComplete dismisses this dialog. The pay-data request started from
        // onSuccess dismisses it again in its own onComplete.
        showProgressDialog("正在创建订单")
        val order = PostCreateRechargeOrder()
        order.rechargeConfigId = mRechargeConfigId

        mRechargeRepository?.createRechargeOrder(order, object : DataCallBack<RechargeOrderBean> {
            override fun onSuccess(data: RechargeOrderBean) {
                // A currentPay value matching neither field creates the order but starts no
                // pay-data request.
                when (currentPay) {
                    WX_PAY -> {
                        wxPay(data.no)
                    }
                    ALI_PAY -> {
                        aliPay(data.no)
                    }

                }
            }

            override fun onError(response: ApiErrorBean?) {
                toast(response?.info)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }

        })
    }

    private fun wxPay(orderNo: String) {
        // currentPay is passed as the channel name, so it is wxpay on this path. The payer id
        // comes from the stored user profile.
        mPayRepository?.getPayWxDynamicData(currentPay,
                PayPostBean(orderNo, AccountRepository.getUserProfiles().id),
                object : DataCallBack<WXPayBean> {
                    override fun onSuccess(data: WXPayBean?) {

                    }

                    override fun onError(response: ApiErrorBean?) {
                        toast(response?.info)
                    }

                    override fun onComplete() {
                        dismissProgressDialog()
                    }

                })
    }

    private fun aliPay(orderNo: String) {
        // Mirrors wxPay, but currentPay is alipay here and the response is parsed as AliPayBean.
        mPayRepository?.getAliPayDynamicData(currentPay,
                PayPostBean(orderNo, AccountRepository.getUserProfiles().id),
                object : DataCallBack<AliPayBean> {
                    override fun onSuccess(data: AliPayBean?) {

                    }

                    override fun onError(response: ApiErrorBean?) {
                        toast(response?.info)
                    }

                    override fun onComplete() {
                        dismissProgressDialog()
                    }

                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the recharge repository release its pending work when the activity is destroyed.
        mRechargeRepository?.onDestroy()
    }
}
