/*
 * Lets a host choose a per-minute chat fee from options loaded through the repository and save it
 * to the profile. onCreate shows the saved fee from AccountRepository. getConfigs then fills urls
 * with the offered fees and marks the saved one in currentIndex. The fee dialog sets mCurrentCost,
 * and the confirm button sends it through upDateInfo, which on success stores the returned profile
 * and posts UserProfileInfoLoadSuccessEvent.
 */
package cn.evmerix.feiyu.ui.anchorWorkstation

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.bean.socialProfile.ConfigsBean
import cn.evmerix.data.data.bean.socialProfile.PostSocialProfileBean
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.event.UserProfileInfoLoadSuccessEvent
import cn.evmerix.feiyu.toast
import org.greenrobot.eventbus.EventBus

class AVChatChargeSettingActivity : BaseHeadActivity() {

    /**
     * Holds the position in urls of the selected option. It stays 0 when no option matches the
     * saved fee, so the dialog then preselects the first entry.
     */
    private var currentIndex = 0
    private val mSocialProfilesRepository = SocialProfilesRepository()
    /**
     * Holds each offered fee as a string, in the order received, and is used directly as the
     * dialog's choice labels.
     */
    private var urls = ArrayList<String>()
    /**
     * Stays empty until an option is confirmed in the dialog. The confirm button sends an update
     * only when it has a value; otherwise it just closes.
     */
    private var mCurrentCost = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_av_chat_charge_setting)

        val tvChatCost = findViewById<TextView>(R.id.tv_chat_Cost)
        val userProfiles = AccountRepository.getUserProfiles()
        tvChatCost.text = String.format("%s钻石/分钟", userProfiles.hostFeePerMinute)

        getConfigs()
        initHead()
        initListener()
    }

    fun initHead() {
        baseHeadView.showTitle("价格设置")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_chat_Cost).setOnClickListener { showMealDialog() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (!TextUtils.isEmpty(mCurrentCost)) {
                val bean = PostSocialProfileBean()
                bean.hostFeePerMinute = mCurrentCost.toInt()
                upDateInfo(bean)
            } else {
                finish()
            }
        }
    }

    private fun upDateInfo(bean: PostSocialProfileBean) {
        showProgressDialog("更新中")
        // Only success closes the screen. On error the message is shown as a toast and the screen
        // stays open.
        mSocialProfilesRepository.upDateSelfInfo(bean, object : DataCallBack<SocialProfileBean> {
            override fun onSuccess(data: SocialProfileBean?) {
                AccountRepository.saveUserProfiles(data)
                EventBus.getDefault().post(UserProfileInfoLoadSuccessEvent())
                toast("设置成功")
                finish()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(response?.info)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    private fun getConfigs() {
        mSocialProfilesRepository.feelConfigs(0, Int.MAX_VALUE, object : DataListCallBack<ConfigsBean>() {
            override fun onSuccess(data: ListData<ConfigsBean>?) {
                val userProfiles = AccountRepository.getUserProfiles()
                data?.list?.let {
                    var i = 0
                    for (bean in it) {
                        urls.add(bean.feePerMinute.toString())
                        // If several options equal the saved fee, the last match wins. For
                        // example, fees [10,20,30] with a saved fee of 20 give currentIndex 1.
                        if (userProfiles.hostFeePerMinute == bean.feePerMinute) {
                            currentIndex = i
                        }
                        i++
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

    private fun showMealDialog() {
        // Until getConfigs has filled urls, tapping the fee does nothing.
        if (urls.size == 0) {
            return
        }
        val builder = AlertDialog.Builder(this)
        // Tapping an option only moves currentIndex; the shown fee and mCurrentCost change only on
        // the positive button. A cancelled choice still stays as the preselection the next time
        // the dialog opens.
        builder.setSingleChoiceItems(urls.toTypedArray(), currentIndex) { dialog, which ->
            currentIndex = which
        }
        builder.setPositiveButton("确定") { dialog, which ->
            mCurrentCost = urls[currentIndex]
            val tvCost = findViewById<TextView>(R.id.tv_chat_Cost)
            tvCost.text = "${mCurrentCost}钻石/分钟"
            dialog.dismiss()
        }
        builder.setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
        }
        builder.setTitle("请选择套餐")
        builder.create()
        builder.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        mSocialProfilesRepository.onDestroy()
    }
}
