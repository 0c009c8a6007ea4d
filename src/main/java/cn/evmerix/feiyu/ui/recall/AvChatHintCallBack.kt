package cn.evmerix.feiyu.ui.recall

import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.dialog.AlertDialog
import cn.evmerix.feiyu.helper.YxHelper
import cn.evmerix.feiyu.toast

/**
 * Asks the user to confirm the per-minute fee before a video chat. A null result shows the fee as
 * "null", since toString runs on the null.
 */
class AvChatHintCallBack(private val activity: CommunityCollectActivity) : DataCallBack<SocialProfileBean?> {
    override fun onSuccess(result: SocialProfileBean?) {
        AlertDialog()
                .setTitle("温馨提示")
                .setContent(String.format(activity!!.getString(R.string.avChat_hint), result?.hostFeePerMinute.toString()))
                .setLeftButton("取消", object : AlertDialog.LeftListener {
                    override fun onListener(dialog: BaseDialog) {
                        dialog.dismiss()
                    }
                })
                .setRightButton("确定", object : AlertDialog.RightListener {
                    override fun onListener(dialog: BaseDialog) {
                        dialog.dismiss()
                        // avChat runs only when YxHelper.startAvChat returns true.
                        if (YxHelper.startAvChat(result, activity.mUserSocialProfileBean, activity.mContext)){
                            activity.avChat()
                        }
                    }
                }).init().show(activity.supportFragmentManager)

    }

    override fun onError(response: ApiErrorBean?) {
        toast(activity, response?.info)
    }

    /**
     * The progress dialog is closed here rather than in onSuccess or onError.
     */
    override fun onComplete() {
        activity.dismissProgressDialog()
    }
}
