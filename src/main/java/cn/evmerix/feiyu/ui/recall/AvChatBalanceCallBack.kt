package cn.evmerix.feiyu.ui.recall

import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.data.data.bean.accountInfo.AccountBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.dialog.AlertDialog
import cn.evmerix.feiyu.toast
import cn.evmerix.feiyu.ui.mine.user.RechargeOptionActivity

/**
 * Checks the balance before going live. If the per-minute fee exceeds the available balance, it
 * offers a recharge instead of starting.
 */
class AvChatBalanceCallBack(private val activity: CommunityCollectActivity) : DataCallBack<AccountBean?> {
    override fun onSuccess(result: AccountBean?) {
        // A missing fee counts as 0 and a missing balance as 0.0. So fee 5 with no account shows
        // the dialog, while fee 5 with balance 5.0 starts live.
        if (activity.mAnchorSocialProfileBean?.hostFeePerMinute ?: 0 > result?.baseAvailable ?: 0.0) {
            activity.dismissProgressDialog()
            AlertDialog()
                    .setTitle("温馨提示")
                    .setContent("余额不足，立即充值？")
                    .setLeftButton("取消", object : AlertDialog.LeftListener {
                        override fun onListener(dialog: BaseDialog) {
                            dialog.dismiss()
                        }
                    })
                    .setRightButton("去充值", object : AlertDialog.RightListener {
                        override fun onListener(dialog: BaseDialog) {
                            RechargeOptionActivity.start(activity.mContext)
                            dialog.dismiss()
                        }
                    }).init().show(activity.supportFragmentManager)
            return
        }
        activity.startLive()
    }

    /**
     * onComplete does nothing, so the progress dialog is closed here on error.
     */
    override fun onError(response: ApiErrorBean?) {
        toast(activity, response?.info)
        activity.dismissProgressDialog()
    }

    override fun onComplete() {}

}
