/*
 * Follows a successful anchor verification: fetches per-minute fee options, lets the user pick one
 * in a dialog, and on the workstation button submits the chosen fee and opens the workstation. The
 * options list and the chosen index are shared state. getConfigs fills the list asynchronously,
 * showMealDialog changes the index, and onClick reads both. The dialog path and the workstation
 * path each return early while the list is empty, so neither does anything until the config
 * request has delivered options. onCreate also posts a profile-loaded event on the default
 * EventBus.
 */
package cn.evmerix.feiyu.ui.mine.anchor

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.bean.socialProfile.ConfigsBean
import cn.evmerix.data.data.bean.socialProfile.PostSocialProfileBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.event.UserProfileInfoLoadSuccessEvent
import cn.evmerix.feiyu.service.UpDateUserInfoService
import cn.evmerix.feiyu.toast
import cn.evmerix.feiyu.ui.anchorWorkstation.AnchorWorkstationActivity
import cn.evmerix.feiyu.ui.anchorWorkstation.FreeSettingActivity
import kotlinx.android.synthetic.main.activity_anchor_verify_success.*
import org.greenrobot.eventbus.EventBus

class AnchorVerifySuccessActivity : BaseHeadActivity(), View.OnClickListener {

    /**
     * One repository serves the fee request for the life of the screen and is released in
     * onDestroy.
     */
    private val mSocialProfilesRepository = SocialProfilesRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anchor_verify_success)
        // The request is asynchronous, so the header and listeners are set up before any fee
        // option has arrived.
        getConfigs()
        initHead()
        initListener()
        EventBus.getDefault().post(UserProfileInfoLoadSuccessEvent())

    }

    fun initHead() {
        baseHeadView.showTitle("官方人员认证")
        baseHeadView.showBackButton {
            finish()
        }
    }

    private fun initListener() {
        layout_cost.setOnClickListener(this)
        tv_free_setting.setOnClickListener(this)
        tv_anchor_workstation.setOnClickListener(this)
        tv_copy.setOnClickListener(this)
        tv_charging.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_cost -> {
            }
            R.id.tv_free_setting -> {
                FreeSettingActivity.start(this)
            }
            R.id.tv_anchor_workstation -> {
                // no fee options loaded yet
                if (urls.isEmpty()) {
                    return
                }
                // If the dialog was never confirmed, curreIndex is still 0 and the first option is
                // sent; for fetched fees 10 and 20 the fee is 10.
                val amount = urls.get(curreIndex)

                val request = PostSocialProfileBean()
                // The text is parsed back with toInt, so each stored option must be whole-number
                // text such as "20".
                request.hostFeePerMinute = amount.toInt()

                // The fee is handed to the update service in a fresh bean with only
                // hostFeePerMinute set. Then this screen finishes, so Back from the workstation
                // does not return here.
                UpDateUserInfoService.start(this, request)

                AnchorWorkstationActivity.start(this@AnchorVerifySuccessActivity)
                finish()
            }
            R.id.tv_copy -> {
            }
            R.id.tv_charging -> {
                showMealDialog()
            }

        }
    }

    /**
     * This indexes urls; it changes only when a dialog choice is confirmed.
     */
    private var curreIndex = 0
    /**
     * This holds each feePerMinute as text, in the order the request returned them.
     */
    private var urls: ArrayList<String> = ArrayList();
    private fun getConfigs() {
        mSocialProfilesRepository.feelConfigs(0,4, object : DataListCallBack<ConfigsBean>() {
            override fun onSuccess(data: ListData<ConfigsBean>?) {
                if (data != null) {
                    // A null list returns from onSuccess and leaves urls unchanged. Options are
                    // appended without clearing, which stays correct because getConfigs runs once,
                    // from onCreate.
                    for (configs in (data?.list ?: return)) {
                        urls.add(configs?.feePerMinute.toString())
                    }
                }
            }

            override fun onError(response: ApiErrorBean?) {
                // The error info is shown in a toast, and urls stays empty, so the fee dialog and
                // the workstation button keep doing nothing.
                toast(this@AnchorVerifySuccessActivity, response?.info)
            }

            override fun onComplete() {
                this@AnchorVerifySuccessActivity.dismissProgressDialog()
            }
        })
    }

    private fun showMealDialog() {
        if (urls.size == 0) {
            return
        }
        val builder = AlertDialog.Builder(this)
        // A tap is held until the positive button confirms it; cancelling keeps the previous
        // choice, so the label and the submitted fee stay in step.
        var pendingIndex = curreIndex
        builder.setSingleChoiceItems(urls.toTypedArray(), curreIndex, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                pendingIndex = which
            }
        })
        builder.setPositiveButton("确定", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                curreIndex = pendingIndex
                val amount = urls.get(curreIndex)
                // The label shows the confirmed amount followed by a per-minute unit suffix,
                // matching the fee that the workstation button will submit.
                tv_charging.text = amount + "钻石/分钟"
                dialog.dismiss()
            }
        })
        // Cancelling discards pendingIndex. With options 10, 20 and 30 and the choice on 10,
        // tapping 30 and then cancelling keeps curreIndex at 0 and leaves the label unchanged.
        builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        })
        builder.setTitle("请选择套餐")
        builder.create()
        builder.show()
    }


    companion object {

        /**
         * This takes no extras; everything the screen shows comes from its own fee request.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AnchorVerifySuccessActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSocialProfilesRepository.onDestroy()
    }
}
