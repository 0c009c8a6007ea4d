/*
 * Shows the start-streaming settings screen: three anchor cards (common, identification,
 * specialty), a face-setting entry and a per-ten-minutes price. onCreate reads the cached profile
 * into mUserSocialProfileBean, which the avatars, price text and card flags draw from. It also
 * starts loading the fee configuration into mLevelCostConfigs. The identification and specialty
 * cards each run an Rx chain that paints artwork from a profile flag, then fetches the application
 * record for IdentificationObserver or SpecialtyObserver to finish the card. EventBus events rerun
 * those chains. Price changes go through a picker built from the fee configuration, or a
 * free-input dialog, and both end in upDateInfo.
 */
package cn.evmerix.feiyu.ui.mine.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.bean.socialProfile.LevelCostConfigs
import cn.evmerix.data.data.bean.socialProfile.PostSocialProfileBean
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.bean.user.BindPhoneInfoBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.data.provider.user.UserRepository
import cn.evmerix.data.http.api.UserApi
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ApiResponseBean
import cn.evmerix.data.http.observer.BaseHttpObserve
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.dialog.AlertDialog
import cn.evmerix.feiyu.dialog.EditDialog
import cn.evmerix.feiyu.event.FreshCertificateEvent
import cn.evmerix.feiyu.event.FreshSpecialtyStatusEvent
import cn.evmerix.feiyu.event.UserProfileInfoLoadSuccessEvent
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import cn.evmerix.feiyu.helper.UserEditHelper
import cn.evmerix.feiyu.toast
import cn.evmerix.feiyu.ui.anchorWorkstation.FreeSettingActivity
import cn.evmerix.feiyu.ui.mine.anchor.AnchorVerifySuccessActivity

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_open_live_setting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OpenLiveSettingActivity : BaseHeadActivity(), View.OnClickListener {

    /**
     * Position of the current fee in mUploadCostList. getCost sets it when a step equals the
     * profile's hostFeePerMinute, and the picker's select overwrites it.
     */
    private var mCurrentIndex: Int = 0
    /**
     * Fee range and step. It stays null until feelConfigs succeeds, and setChargeStandard refuses
     * to open the picker while it is null.
     */
    private var mLevelCostConfigs: LevelCostConfigs? = null
    /**
     * Display labels, index-aligned with mUploadCostList; each getCost call rebuilds both lists.
     */
    private var mShowCostList: ArrayList<String>? = null
    /**
     * Integer fees sent to the server; entry i is the value behind label i in mShowCostList.
     */
    private var mUploadCostList: ArrayList<Int>? = null
    /**
     * Cached profile for avatars, price text and card flags; a successful upDateInfo replaces it.
     */
    private var mUserSocialProfileBean: SocialProfileBean? = null
    private val mUserRepository = UserRepository()
    private val mSocialProfilesRepository = SocialProfilesRepository()

    val DATUM_INFO = 111
    private val COMMON_USER = "COMMON_USER"//普通用户
    private val AUTH_HOST = "AUTH_HOST"//认证主播
    private val EXPERT_HOST = "EXPERT_HOST"//专业主播

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any synthetic view access such as tv_price_setting, which reads from
        // this inflated layout.
        setContentView(R.layout.activity_open_live_setting)

        mUserSocialProfileBean = AccountRepository.getUserProfiles()
        tv_price_setting.text = "${mUserSocialProfileBean?.hostFeePerMinute}克/10分钟"

        // Needed for the two onMessage handlers; onDestroy unregisters.
        EventBus.getDefault().register(this)
        initHead()
        initView()
        initListener()
        // Runs asynchronously. Until it succeeds, tapping the price shows an error toast instead
        // of the picker.
        getLevelConfigs()
    }

    private fun initListener() {
        tv_face_setting.setOnClickListener(this)
        tv_price_setting.setOnClickListener(this)
        rl_common.setOnClickListener(this)
    }

    fun initHead() {
        baseHeadView.showTitle("我要开播")
        baseHeadView.showBackButton({ finish() })
    }

    fun initView() {
        setCommonAnchorInfo()
        setIdentificationAnchorInfo()
        setSpecialtyAnchorInfo()
    }

    private fun setCommonAnchorInfo() {
        ImageLoaderHelper.loadAvatar(this, mUserSocialProfileBean?.avatarFull, ci_common_avatar, R.drawable.img_avatar_default)
    }

    private fun setIdentificationAnchorInfo() {
        ImageLoaderHelper.loadAvatar(this, mUserSocialProfileBean?.avatarFull, ci_identification_avatar, R.drawable.img_avatar_default)
        // Emits one Boolean, hostAuthStatus or false when the profile is missing, and does not
        // call onComplete. subscribeOn(io) puts this emission on an io thread. The first observeOn
        // brings doOnNext to the main thread for the ImageViews, the second moves the record
        // request to io, and the last delivers its result to IdentificationObserver on the main
        // thread.
        val observable = Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            emitter.onNext(mUserSocialProfileBean?.hostAuthStatus ?: false)
        })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Yellow artwork for a certified user, gray otherwise; IdentificationObserver
                    // may repaint these once the record arrives.
                    if (it) {
                        iv_bg_identification.setImageResource(R.drawable.img_certified_partner_yellow)
                        iv_bg_identification_tag.setImageResource(R.drawable.img_general_partners_bottom_yellow)
                    } else {
                        iv_bg_identification.setImageResource(R.drawable.img_certified_partner_gray)
                        iv_bg_identification_tag.setImageResource(R.drawable.img_general_partners_bottom_gray)
                    }
                }
                .observeOn(Schedulers.io())
                .flatMap(IdentificationRecordFunction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // A new observer is built and added via addDisposableObserver on every call, including
        // each FreshCertificateEvent refresh.
        val observer = IdentificationObserver(this)
        addDisposableObserver(observer)
        observable.subscribe(observer)
    }

    private fun setSpecialtyAnchorInfo() {
        ImageLoaderHelper.loadAvatar(this, mUserSocialProfileBean?.avatarFull, ci_specialty_avatar, R.drawable.img_avatar_default)
        // Same threading as the identification chain, driven by hostExpertStatus and answered by
        // SpecialtyObserver.
        val observable = Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            emitter.onNext(mUserSocialProfileBean?.hostExpertStatus ?: false)
        })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Blue artwork when the expert flag is set, gray otherwise.
                    if (it) {
                        iv_bg_specialty.setImageResource(R.drawable.img_professional_consultant_blue)
                        iv_specialty_tag.setImageResource(R.drawable.img_professional_consultant_bottom_blue)
                    } else {
                        iv_bg_specialty.setImageResource(R.drawable.img_certified_partner_gray)
                        iv_specialty_tag.setImageResource(R.drawable.img_professional_consultant_bottom_gray)
                    }
                }
                .observeOn(Schedulers.io())
                .flatMap(SpecialtyRecordFunction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val observer = SpecialtyObserver(this)
        addDisposableObserver(observer)
        observable.subscribe(observer)
    }

    private fun showBindDialog() {
        // Queries the bound-phone info on io and answers on the main thread.
        val bindPhoneInfoRx = UserApi.getInstance()
                .bindPhoneInfoRx()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val bindPhoneInfoObserver = object : BaseHttpObserve<ApiResponseBean<BindPhoneInfoBean>>() {
            override fun onSuccess(data: ApiResponseBean<BindPhoneInfoBean>?) {
                // A missing data payload means no phone is bound, so the prompt appears; a present
                // payload shows nothing.
                if (data?.data == null) {
                    AlertDialog()
                            .setTitle("温馨提示")
                            .setContent("您尚未绑定手机号码，暂时无法开播，是否需要前往绑定手机号码？")
                            .setRightButton("暂时不绑定", BindDialogRightListener)
                            .setLeftButton("前往绑定", BindDialogLeftListener)
                            .show(supportFragmentManager)
                }
            }

            override fun onError(response: ApiErrorBean) {
                ToastHelper.ShowToast(response.info, this@OpenLiveSettingActivity)
            }

            override fun onApiComplete() {
                dismissProgressDialog()
            }
        }
        bindPhoneInfoRx.subscribe(bindPhoneInfoObserver)
        addDisposableObserver(bindPhoneInfoObserver)
    }

    private fun getLevelConfigs() {
        // Stores the fee range for setChargeStandard; a failure only shows a toast, so
        // mLevelCostConfigs stays null.
        mSocialProfilesRepository.feelConfigs(object : DataCallBack<LevelCostConfigs> {
            override fun onSuccess(data: LevelCostConfigs?) {
                mLevelCostConfigs = data
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@OpenLiveSettingActivity, response?.info)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Undoes onCreate's setup: the observers added via addDisposableObserver, the EventBus
     * registration and the repository.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelDisposableObserver()
        EventBus.getDefault().unregister(this)
        mSocialProfilesRepository.onDestroy()
    }

    /**认证主播申请成功更新认证主播信息*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: FreshCertificateEvent) {
        // Rebuilds the whole identification chain from the cached profile. The profile is not
        // reloaded, so the new state comes from the record request.
        setIdentificationAnchorInfo()
    }

    /**
     * Same refresh for the specialty card after its status changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: FreshSpecialtyStatusEvent) {
        setSpecialtyAnchorInfo()
    }

    /**事件监听
     * R.id.tv_face_setting->FreeSettingActivity
     * R.id.tv_price_setting->价格设置
     * R.id.rl_common->AnchorVerifySuccessActivity
     * */
    override fun onClick(v: View?) {
        // Only the three views wired in initListener reach here; any other id does nothing.
        when (v?.id) {
            R.id.tv_face_setting -> {
                FreeSettingActivity.start(mContext)
            }
            R.id.tv_price_setting -> {
                setChargeStandard()
            }
            R.id.rl_common -> {
                AnchorVerifySuccessActivity.start(this)
            }
        }
    }

    /**更新信息*/
    private fun upDateInfo(data: PostSocialProfileBean) {
        // Dismissed in the callback's onComplete.
        showProgressDialog("更新中")
        mSocialProfilesRepository.upDateSelfInfo(data, object : DataCallBack<SocialProfileBean> {
            override fun onSuccess(data: SocialProfileBean?) {
                //修改后请求成功，保存用户信息
                mUserSocialProfileBean = data
                // Persist the returned profile and announce it so other screens can reload. The
                // price text then shows the server's fee rather than the picked label.
                AccountRepository.saveUserProfiles(data)
                EventBus.getDefault().post(UserProfileInfoLoadSuccessEvent())
                toast(this@OpenLiveSettingActivity, "设置成功")
                tv_price_setting.text = "${data?.hostFeePerMinute}克/10分钟"
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@OpenLiveSettingActivity, response?.info)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    /**设置收费标准*/
    private fun setChargeStandard() {
        // Picker data comes only from getLevelConfigs, so there is nothing to offer yet.
        if (mLevelCostConfigs == null) {
            toast(this, "数据异常")
            return
        }
        // An all-zero configuration defines no range, so a free-entry dialog replaces the picker.
        if (mLevelCostConfigs?.feeIncStep == 0 && mLevelCostConfigs?.feePerMinuteMin == 0 && mLevelCostConfigs?.feePerMinuteMax == 0) {
            showInputDialog()
            return
        }
        // Arguments are evaluated left to right, so getCost runs before mCurrentIndex is read. The
        // initial selection therefore reflects the profile's current fee.
        UserEditHelper.showSingleNumberPickChooseDialog(mContext, getCost().toTypedArray(), mCurrentIndex + 1, "价格设置", object : UserEditHelper.SingleItemDialogListener {
            override fun select(index: Int, value: String) {
                mCurrentIndex = index
                tv_price_setting.text = value
                val postSocialProfileBean = PostSocialProfileBean()
                // index is a position in the lists getCost just built, so it selects the integer
                // fee behind the chosen label.
                postSocialProfileBean.hostFeePerMinute = mUploadCostList?.get(index)
                upDateInfo(postSocialProfileBean)
            }
        })
    }

    /**获取价格*/
    private fun getCost(): ArrayList<String> {
        // Example: min 10, max 30, step 10 gives labels for 10, 20 and 30 and uploads [10, 20,
        // 30]; with a profile fee of 20, mCurrentIndex becomes 1. If min is above max, both lists
        // are empty. If no step matches, mCurrentIndex keeps its previous value.
        mShowCostList = ArrayList()
        mUploadCostList = ArrayList()
        val freeIncStep: Int = mLevelCostConfigs?.feeIncStep ?: 0
        val feePerMinuteMin = mLevelCostConfigs?.feePerMinuteMin ?: 0
        val feePerMinuteMax = mLevelCostConfigs?.feePerMinuteMax ?: 0
        run {
            var i: Int = feePerMinuteMin
            while (i <= feePerMinuteMax) {
                mShowCostList?.add(String.format("%s克/10分钟", i))
                mUploadCostList?.add(i)
                if (mUserSocialProfileBean?.hostFeePerMinute == i) {
                    mCurrentIndex = (mUploadCostList?.size ?: 0) - 1
                }
                // A non-positive step would never advance i, so the loop stops after the first
                // entry; min 5, max 9, step 0 gives only 5.
                if (freeIncStep <= 0) break
                i += freeIncStep
            }
        }
        return mShowCostList ?: ArrayList()
    }

    private fun showInputDialog() {
        EditDialog().setTitle("价格设置")?.setHint("请输入价格")?.setInputType(InputType.TYPE_CLASS_NUMBER)?.setListener(object : EditDialog.OnListener {
            override fun onConfirmButton(dialog: BaseDialog, content: String) {
                // empty or out-of-range input keeps the dialog open
                val amount = content.toIntOrNull() ?: return
                val postSocialProfileBean = PostSocialProfileBean()
                postSocialProfileBean.hostFeePerMinute = amount
                // The dialog closes only once an amount has parsed; the update then runs with that
                // amount.
                dialog.dismiss()
                upDateInfo(postSocialProfileBean)
            }

            override fun onCancelButton(dialog: BaseDialog, content: String) {
                // Cancel discards the typed text without any request.
                dialog.dismiss()
            }
        })?.show(supportFragmentManager)
    }

    companion object {
        /**
         * Plain launch with no extras; the screen reads what it needs from AccountRepository and
         * the network.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, OpenLiveSettingActivity::class.java))
        }
    }
}
