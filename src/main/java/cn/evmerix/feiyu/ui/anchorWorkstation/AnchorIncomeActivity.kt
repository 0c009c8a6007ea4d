/*
 * Lets the user turn an exchangeable balance into a withdrawable amount by picking plans, and then
 * submit a withdrawal request. On creation, four requests run as a chain: account info,
 * withdraw-account binding, real-name status and the plan list. Each one starts only from the
 * previous one's onSuccess, so an error stops the rest of the chain. Choices are kept locally
 * until withdraw sends them: currentExchangeBalance goes down, currentWithdrawBalance goes up, and
 * withdrawPlans counts picks per plan id. The apply button checks the local balance and the
 * binding, queries real-name status again, and calls withdraw only after a confirmation dialog.
 */
package cn.evmerix.feiyu.ui.anchorWorkstation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.SparseArray
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.base.helper.MoneyHelper
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.accountInfo.AccountBean
import cn.evmerix.data.data.bean.pay.BindAccountBean
import cn.evmerix.data.data.bean.pay.PostWithdrawBean
import cn.evmerix.data.data.bean.pay.WithdrawPlanBean
import cn.evmerix.data.data.bean.socialProfile.RealNameIdentificationBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.RechargeRepository
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.CommonRuleWebActivity
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.AnchorIncomeAdapter
import cn.evmerix.feiyu.dialog.AlertDialog
import cn.evmerix.feiyu.toast
import kotlinx.android.synthetic.main.activity_anchor_income.*

class AnchorIncomeActivity : BaseHeadActivity(), View.OnClickListener {

    // Created in initView and filled by getWithdrawPlans_2 once the request chain reaches its last
    // step.
    var mAnchorIncomeAdapter: AnchorIncomeAdapter? = null
    // Both repositories are created in onCreate before getAccountInfo, because the ?. calls made
    // before that would do nothing. Both are released in onDestroy.
    var mRechargeRepository: RechargeRepository? = null
    var mSocialProfilesRepository: SocialProfilesRepository? = null
    // Starts from collectiveAvailable and is lowered locally by each confirmed plan. The server is
    // not told until withdraw runs.
    private var currentExchangeBalance: Double = 0.toDouble()
    // Sum of the arrivalAmount of every confirmed plan. applyWithdraw refuses while it is exactly
    // 0.0.
    internal var currentWithdrawBalance: Double = 0.toDouble()
    // Set from the binding query, or set to true when a REQUESTCODE_NOT_BIND_ACCOUNT result
    // returns RESULT_OK.
    private var isBindAccount: Boolean = false
    // Holds the id of the plan clicked last.
    internal var planId: Int = 0
    var orderList: MutableList<String> = ArrayList()
    // Request code compared against in onActivityResult.
    val REQUESTCODE_VERIFY_REALNAME = 119
    internal var VERIFY_WAIT: Int = 0//待审核
    internal var VERIFY_ADOPT: Int = 1//审核通过
    // auditStatus value for a rejected review. A null auditStatus is handled as having no
    // real-name record.
    internal var VERIFY_NOT_GO: Int = 2
    // Maps plan id to how many times it was confirmed. For example, confirming plan 3 twice and
    // plan 5 once gives {3:2, 5:1}, and withdraw turns each entry into one PlanStrategiesBean.
    val withdrawPlans: SparseArray<Int> = SparseArray()


    // setContentView runs before the request chain starts, so the synthetic view references used
    // in the callbacks exist when those callbacks write to them.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anchor_income)
        mRechargeRepository = RechargeRepository()
        mSocialProfilesRepository = SocialProfilesRepository()
        getAccountInfo()
        initHead()
        initView()
        initData()
        initListener()
    }

    private fun initHead() {
        baseHeadView.changeHeadBackground(R.color.white)
        baseHeadView.changeTitleTextColor(R.color.black)
        baseHeadView.changeTitleRightTextColor(R.color.black)
        // The back button closes the screen, and the right button opens the withdrawal record
        // list.
        baseHeadView.showBackButton(R.drawable.ic_arrow_left_return_brack, View.OnClickListener { finish() })
        baseHeadView.showTitle("我的收益")
        baseHeadView.showHeadRightButton("提现记录", View.OnClickListener {
            WithdrawRecordListActivity.start(this)
        })
    }

    fun initData() {}

    // Sets up a vertical list with nested scrolling turned off. A divider is added only if the
    // drawable resolves. Tapping a plan asks for confirmation before it changes any balance.
    fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.isNestedScrollingEnabled = false
        mAnchorIncomeAdapter = AnchorIncomeAdapter(this)
        recyclerView.adapter = mAnchorIncomeAdapter
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.divide_line)
        if (drawable != null) {
            itemDecoration.setDrawable(drawable)
        }
        recyclerView.addItemDecoration(itemDecoration)

        mAnchorIncomeAdapter?.setOnItemClickListener(object : AnchorIncomeAdapter.OnItemClickListener {
            override fun onItemClickListener(bean: WithdrawPlanBean) {
                // Throws if the clicked plan has no id.
                planId = bean.id!!
                AlertDialog()
                        .setTitle("温馨提示")
                        .setContent(String.format("%s元宝兑换%s元", bean.withdrawAmount, bean.arrivalAmount))
                        .setRightButton("确定", object : AlertDialog.RightListener {
                            override fun onListener(dialog: BaseDialog) {
                                dialog.dismiss()
                                // Balances change only after the user confirms. withdrawAmount and
                                // arrivalAmount must both be non-null here.
                                showChangePlan(bean.withdrawAmount!!, bean.arrivalAmount!!, bean)
                            }

                        })
                        .setLeftButton("取消", object : AlertDialog.LeftListener {
                            override fun onListener(dialog: BaseDialog) {
                                dialog.dismiss()
                            }

                        })
                        .init()
                        .show(supportFragmentManager)
            }
        })
    }

    // The balance check is strictly less-than, so a plan that costs exactly the remaining balance
    // is allowed. Example: balance 100, plan cost 30, arrival 3.0 gives an exchange balance of 70,
    // a withdraw balance of 3.0 and a count of 1. Picking the same plan again gives 40, 6.0 and a
    // count of 2. With a balance of 20, the toast shows and nothing changes.
    internal fun showChangePlan(selectWithdrawAmount: Int, selectArrivalAmount: Double, selectWithdrawPlanBean: WithdrawPlanBean?) {
        if (currentExchangeBalance < selectWithdrawAmount) {
            toast(this, "元宝不足")
            return
        }
        currentWithdrawBalance += selectArrivalAmount
        currentExchangeBalance -= selectWithdrawAmount
        tvWithdrawalMoney.text = MoneyHelper.format(currentWithdrawBalance)
        // Unlike getAccountInfo, this line shows the raw Double text rather than
        // MoneyHelper.format.
        tvMyWing.text = currentExchangeBalance.toString()
        if (selectWithdrawPlanBean != null) {
            // SparseArray.get returns null for an absent key, so the first pick of a plan stores 1
            // and each later pick adds one.
            if (withdrawPlans[selectWithdrawPlanBean.id!!] != null) {
                val count = withdrawPlans.get(selectWithdrawPlanBean.id!!)!! + 1
                withdrawPlans.put(selectWithdrawPlanBean.id!!, count)
            } else {
                withdrawPlans.put(selectWithdrawPlanBean.id!!, 1)
            }
        }
    }

    private fun initListener() {
        ovRealNameAuthenticate.setOnClickListener(this)
        ovWithdrawalRule.setOnClickListener(this)
        btnApply.setOnClickListener(this)
    }

    // Dispatches by view id. Clicking the real-name row does nothing in this branch.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ovRealNameAuthenticate -> {

            }

            R.id.ovWithdrawalRule -> {
                // Opens the rule page with the key "withdraw_rule".
                CommonRuleWebActivity.start(this, "withdraw_rule", "提现规则")

            }

            R.id.btnApply -> {
                applyWithdraw()
            }
        }
    }

    // Checks run in order: the local withdraw balance, then the binding flag, then the
    // asynchronous real-name query. Each failing check shows a toast and stops there.
    private fun applyWithdraw() {
        if (currentWithdrawBalance == 0.0) {
            toast(this, "可提现余额不足,请选择兑换套餐")
            return
        }

        if (!isBindAccount) {
            toast(this, "提现账号未绑定")
            return
        }

        checkoutRealNameIdentification()
    }

    // First link of the load chain. A null result or a null field counts as a balance of 0.0, and
    // only success moves on to the binding query.
    private fun getAccountInfo() {
        mRechargeRepository?.accountInfo(object : DataCallBack<AccountBean> {
            override fun onSuccess(data: AccountBean?) {
                currentExchangeBalance = data?.collectiveAvailable ?: 0.0
                tvMyWing.text = MoneyHelper.format(currentExchangeBalance)
                checkoutWithdrawAccounts()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@AnchorIncomeActivity, response?.info)
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * 查看绑定提现账号
     */
    private fun checkoutWithdrawAccounts() {
        // A null bean is read as not bound, and any non-null bean as bound. After both cases the
        // real-name status is loaded.
        mRechargeRepository?.checkoutBindWithdrawAccount(object : DataCallBack<BindAccountBean> {
            override fun onSuccess(data: BindAccountBean?) {
                if (data == null) {
                    ovWithdrawalAccount.setRightText("未绑定")
                    isBindAccount = false
                } else {
                    ovWithdrawalAccount.setRightText("已绑定")
                    isBindAccount = true
                }
                setBindAccountListener()

                showRealNameIdentification()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@AnchorIncomeActivity, response?.info)
            }

            override fun onComplete() {
            }
        })
    }


    // Sets the real-name row label from auditStatus. A status that is none of null, 0, 1 or 2
    // leaves the label unchanged. On success it moves on to loading the plans, so the plan list
    // appears only after the three earlier requests succeed.
    private fun showRealNameIdentification() {
        mSocialProfilesRepository?.checkoutRealNameIdentificationRecord(object : DataCallBack<RealNameIdentificationBean> {
            override fun onSuccess(data: RealNameIdentificationBean?) {
                // A null or rejected status replaces the listener that initListener set on this
                // row.
                if (data?.auditStatus != null) {
                    if (data?.auditStatus == VERIFY_NOT_GO) {
                        ovRealNameAuthenticate.setOnClickListener {

                        }
                    }
                } else {
                    ovRealNameAuthenticate.setOnClickListener {}
                }



                when {
                    data?.auditStatus == null -> ovRealNameAuthenticate.setRightText("未实名认证")
                    data?.auditStatus == VERIFY_WAIT -> ovRealNameAuthenticate.setRightText("待审核")
                    data?.auditStatus == VERIFY_ADOPT -> ovRealNameAuthenticate.setRightText("已实名认证")
                    data?.auditStatus == VERIFY_NOT_GO -> ovRealNameAuthenticate.setRightText("审核不通过")
                }

                getWithdrawPlans_2()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@AnchorIncomeActivity, response?.info)
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * 申请提现
     * 查看实名认证
     */
    private fun checkoutRealNameIdentification() {
        // The progress dialog shown here is dismissed in onComplete.
        showProgressDialog("验证信息")
        mSocialProfilesRepository?.checkoutRealNameIdentificationRecord(object : DataCallBack<RealNameIdentificationBean> {
            override fun onSuccess(data: RealNameIdentificationBean?) {

                // This queries the status again instead of reusing the value loaded at startup.
                // Only an approved status leads to the confirmation dialog, and that dialog shows
                // the current withdraw balance.
                if (data?.auditStatus == null) {
                    toast(this@AnchorIncomeActivity, "请进行实名认证")
                } else {
                    when {
                        data?.auditStatus == VERIFY_WAIT -> toast(this@AnchorIncomeActivity, "实名认证审核中，请等待审核通过")
                        data?.auditStatus == VERIFY_ADOPT -> {
                            AlertDialog()
                                    .setTitle(String.format("您的可提现金额为￥%s", MoneyHelper.format(currentWithdrawBalance)))
                                    .setContent("确定提现？")
                                    .setRightButton("确定", object : AlertDialog.RightListener {
                                        override fun onListener(dialog: BaseDialog) {
                                            // withdraw runs before the dialog is dismissed.
                                            withdraw()
                                            dialog.dismiss()
                                        }
                                    })
                                    .setLeftButton("取消", object : AlertDialog.LeftListener {
                                        override fun onListener(dialog: BaseDialog) {
                                            dialog.dismiss()
                                        }
                                    })
                                    .init()
                                    .show(supportFragmentManager)
                        }
                        data?.auditStatus == VERIFY_NOT_GO -> toast(this@AnchorIncomeActivity, "审核不通过，请重新审核")
                    }
                }
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@AnchorIncomeActivity, response?.info)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    // Sends the per-plan pick counts rather than an amount.
    internal fun withdraw() {
        showProgressDialog("正在申请")
        if (withdrawPlans.size() == 0)
            return
        val planStrategies: MutableList<PostWithdrawBean.PlanStrategiesBean> = ArrayList()

        // Adds one bean per distinct plan id, in SparseArray key order. For example, {3:2, 5:1}
        // becomes two beans with times 2 and 1.
        for (i in 0..(withdrawPlans.size() - 1)) {
            val key = withdrawPlans.keyAt(i)
            val times = withdrawPlans.get(key)
            val planStrategiesBean = PostWithdrawBean.PlanStrategiesBean()
            planStrategiesBean.planId = key
            planStrategiesBean.times = times
            planStrategies.add(planStrategiesBean)
        }

        mRechargeRepository?.withdraw(planStrategies, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                toast(this@AnchorIncomeActivity, "已收到您提交的提现申请，我们会抓紧处理")
                // Closes the screen on success, so the local balances and counts are not reused.
                finish()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@AnchorIncomeActivity, response?.info)
            }

            override fun onComplete() {
                // Dismisses the progress dialog shown at the start of withdraw once the request
                // completes.
                dismissProgressDialog()
            }
        })
    }


    // Last link of the load chain. It passes 0 and 20 to withdrawPlans. The cast needs the
    // returned list to be an ArrayList or null; any other list type throws ClassCastException.
    private fun getWithdrawPlans_2() {
        mRechargeRepository?.withdrawPlans(0, 20, object : DataListCallBack<WithdrawPlanBean>() {
            override fun onSuccess(data: ListData<WithdrawPlanBean>?) {
                mAnchorIncomeAdapter?.setDataList(data?.list as ArrayList<WithdrawPlanBean>?)
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@AnchorIncomeActivity, response?.info)
            }

            override fun onComplete() {
            }
        })
    }

    // Only RESULT_OK results are handled. A binding result marks the account as bound without
    // querying it again. A verification result sets the row to the submitted label.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_NOT_BIND_ACCOUNT) {
                ovWithdrawalAccount.setRightText("已绑定")
                isBindAccount = true
                setBindAccountListener()
            } else if (requestCode == REQUESTCODE_VERIFY_REALNAME) {
                ovRealNameAuthenticate.setRightText("已提交")
                ovRealNameAuthenticate.setOnClickListener {}
            }
        }
    }


    // Releases both repositories after the superclass teardown.
    override fun onDestroy() {
        super.onDestroy()
        mRechargeRepository?.onDestroy()
        mSocialProfilesRepository?.onDestroy()

    }

    private fun setBindAccountListener() {

    }

    // The request codes have private setters, so only this class can change them. start opens the
    // screen with no extras.
    companion object {

        var REQUESTCODE_ALREADY_BIND_ACCOUNT = 118
            private set
        var REQUESTCODE_NOT_BIND_ACCOUNT = 121
            private set

        fun start(context: Context) {
            val intent = Intent(context, AnchorIncomeActivity::class.java)
            context.startActivity(intent)
        }
    }


}
