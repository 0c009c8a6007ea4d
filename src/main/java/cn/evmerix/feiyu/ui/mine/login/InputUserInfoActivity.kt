/*
 * Collects a new account's profile (avatar, nickname, intro, gender and birthday), uploads the
 * avatar, saves the profile and then logs the user in. The username and password come from the
 * launching intent, and the upload goes through a bound OssUploadsService whose listener restarts
 * the flow when the avatar upload succeeds. The order is: the complete button uploads the avatar,
 * upload success calls complete(), complete() fetches a token and starts UpDateUserInfoService,
 * and a UserProfileInfoLoadSuccessEvent triggers login() and then NIMLogin(). The complete button
 * is enabled only while showComplete() finds a photo, a nickname and a birthday.
 */
package cn.evmerix.feiyu.ui.mine.login

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.DateUtils
import cn.evmerix.base.util.GsonUtil
import cn.evmerix.base.util.MD5Util
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.bean.socialProfile.PostSocialProfileBean
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.bean.user.AccessTokenBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.data.provider.user.TokenRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.dialog.CalendarDialog
import cn.evmerix.feiyu.event.LoginEvent
import cn.evmerix.feiyu.event.UserProfileInfoLoadSuccessEvent
import cn.evmerix.feiyu.photo.PhotoPickerHelper
import cn.evmerix.feiyu.service.UpDateUserInfoService
import cn.evmerix.feiyu.toast
import cn.evmerix.libOss.oss.OssUploadBean
import cn.evmerix.libOss.oss.OssUploadType
import cn.evmerix.libOss.oss.OssUploadsService

import com.bilibili.boxing.Boxing
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_input_user_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 类描述：根据手机号 密码注册生成账号前
 */
class InputUserInfoActivity : BaseHeadActivity(), View.OnClickListener {
    /**
     * Stays null until onServiceConnected runs, so the complete button checks it before uploading.
     */
    var mOssUploadsService: OssUploadsService? = null
    private var mUserName: String? = null
    private var mPassword: String? = null
    private var mPhotoUrl: String? = null //照片地址（本地路径）
    /**
     * Holds the gender code sent in the profile; the default 2 is the same value the rb_girl
     * branch sets.
     */
    private var mGender = 2
    /**
     * Birthday in epoch milliseconds from the picked Calendar; 0 means not chosen yet and keeps
     * the complete button disabled.
     */
    private var mBirthday: Long = 0
    /**
     * Whole-year difference between the current year and the picked year; it ignores whether this
     * year's birthday has passed.
     */
    private var mAge: Int = 0
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Reused to turn the picked year, month and day into milliseconds, then replaced with a fresh
     * instance to read the current year.
     */
    private var mCalender: Calendar? = null
    /**
     * These are 0 until the first dialog change, then they hold the last scrolled date so the
     * dialog reopens there.
     */
    private var mDefaultYear: Int = 0
    private var mDefaultMonth: Int = 0
    private var mDefaultDay: Int = 0
    /**
     * Request code passed to the photo picker and matched again in onActivityResult.
     */
    private val CHOOSE_PHOTO = 100
    /**
     * Request code given to startUpload; only uploads reporting this code trigger complete().
     */
    internal val UPLOAD_AVATAR = 0x1E6
    private val mTokenRepository = TokenRepository()
    private val mSocialProfilesRepository = SocialProfilesRepository()


    companion object {
        // The extra keys must match the ones read in onCreate.
        fun start(userName: String, password: String, context: Context) {
            val intent = Intent(context, InputUserInfoActivity::class.java)
            intent.putExtra("userName", userName)
            intent.putExtra("password", password)
            context.startActivity(intent)
        }
    }


    /**
     * Wires the upload listener as soon as the binding is made; before that, uploads cannot start.
     */
    var connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, iBinder: IBinder) {
            mOssUploadsService = (iBinder as OssUploadsService.MyBinder).service
            mOssUploadsService?.setListener(object : OssUploadsService.UploadListener {
                // Only logs the results; the profile flow continues from onSuccess instead.
                override fun onFinal(ossUploadBeanList: List<OssUploadBean>, requestCode: Int) {
                    Log.d("tag", GsonUtil.objectToJson(ossUploadBeanList))
                }

                override fun onSuccess(index: Int, ossUploadBean: OssUploadBean, requestCode: Int) {
                    Log.d("tag", "index:" + index + "\n" + GsonUtil.objectToJson(ossUploadBean))
                    // Posted to the UI thread because complete() reads the nickname and intro
                    // views and shows dialogs.
                    runOnUiThread {
                        if (requestCode == UPLOAD_AVATAR) {
                            ToastHelper.ShowToast("图片上传成功", this@InputUserInfoActivity)
                            mAvatarUrl= ossUploadBean.ossPath
                            complete()
                        }
                    }
                }

                override fun onProgress(index: Int, progress: Float, requestCode: Int) {

                }

                // Hides the progress dialog shown by the complete button, so the user can tap it
                // again.
                override fun onFail(index: Int, msg: String, requestCode: Int) {
                    runOnUiThread {
                        dismissProgressDialog()
                        ToastHelper.ShowToast("上传失败", this@InputUserInfoActivity)
                    }
                }

            })
        }

        // Clears the progress dialog, because no upload result will arrive once the service is
        // gone.
        override fun onServiceDisconnected(name: ComponentName) {
            dismissProgressDialog()
        }
    }

    private var mPostUserProfilePostBean: PostSocialProfileBean?=null
    /**
     * Remote path from the upload result, stored as the profile avatar; the local path stays in
     * mPhotoUrl.
     */
    internal var mAvatarUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_user_info)
        // Registered here and unregistered in onDestroy, so onEvent fires only while the activity
        // exists.
        EventBus.getDefault().register(this)
        mUserName = intent.getStringExtra("userName")
        mPassword = intent.getStringExtra("password")
        mCalender = Calendar.getInstance()
        initHead()
        // Binding is asynchronous, so mOssUploadsService may still be null when the first taps
        // arrive.
        initService()
        initListener()
    }


    fun initHead() {
        baseHeadView.showTitle("完善信息")
        baseHeadView.showBackButton { finish() }
    }

    private fun initService() {
        bindService(Intent(this@InputUserInfoActivity, OssUploadsService::class.java), connection, Context.BIND_AUTO_CREATE)
    }


    private fun initListener() {
        tv_point.setOnClickListener(this)
        rl_add_avatar.setOnClickListener(this)
        iv_delete.setOnClickListener(this)
        tv_setting_birthday.setOnClickListener(this)
        btn_complete.setOnClickListener(this)
        // Any edit to the nickname, intro or birthday text re-runs the enable check on the
        // complete button.
        ed_nickname.addTextChangedListener(mTextWatch)
        ed_sign.addTextChangedListener(mTextWatch)
        tv_setting_birthday.addTextChangedListener(mTextWatch)
        // Checked ids other than the two buttons leave mGender unchanged.
        rad_gender.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rb_man -> mGender = 1
                R.id.rb_girl -> mGender = 2
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_point -> {
                tv_point.visibility = View.GONE
            }

            R.id.rl_add_avatar -> {
                PhotoPickerHelper.chooseMedia(this@InputUserInfoActivity, CHOOSE_PHOTO, 1, PhotoPickerHelper.Mode.SINGLE_IMG)
            }

            R.id.iv_delete -> {
                // An empty path makes TextUtils.isEmpty true in showComplete, so the button is
                // disabled until a new photo is picked.
                mPhotoUrl = ""
                showUseImage(false, "")
                showComplete()
            }

            R.id.tv_setting_birthday -> {
                val calendarDialog = CalendarDialog()
                calendarDialog.setDefaultYear(mDefaultYear)
                        .setDefaultMonth(mDefaultMonth)
                        .setDefaultDay(mDefaultDay)
                        .setDateChangListener { data ->
                            mDefaultYear = data.pickedYear
                            // The dialog month is treated as one-based here; the right listener
                            // subtracts 1 because Calendar months start at 0, so month 3 becomes
                            // Calendar month 2.
                            mDefaultMonth = data.pickedMonthSway
                            mDefaultDay = data.pickedDay
                        }
                        .setLeftListener { dialog -> dialog.dismiss() }
                        .setRightListener { dialog, pickedYear, pickedMonthSway, pickedDay ->
                            mCalender?.set(pickedYear, pickedMonthSway - 1, pickedDay)
                            // Setting this text fires the text watcher while mBirthday still holds
                            // the old value, which is why showComplete runs again below.
                            tv_setting_birthday.text = DateUtils.formatDate(mCalender?.time?.time ?: 0L)
                            mBirthday = mCalender?.time?.time ?: 0L
                            // Swapped for a new Calendar so the next line reads today's year and
                            // not the birthday's.
                            mCalender = Calendar.getInstance()
                            // For example, if the picked year is 20 years before the current year,
                            // the age is 20.
                            mAge = mCalender?.get(Calendar.YEAR)?.minus(pickedYear) ?: 0 //实时得出年份差
                            dialog?.dismiss()
                            // Re-checks now that mBirthday is set, because the watcher call above
                            // saw the old value.
                            showComplete()
                        }
                        .init()
                        .show(supportFragmentManager)
            }

            R.id.btn_complete -> {
                // Until onServiceConnected has run, the service is null, and the tap does nothing.
                if (mOssUploadsService == null) return
                // This dialog stays open through token fetch and profile save, and is closed by
                // error handlers or the IM login result.
                showProgressDialog("处理中")
                // Uploads the single local avatar path; the button is enabled only when mPhotoUrl
                // is non-empty.
                mOssUploadsService?.startUpload("",arrayOf(mPhotoUrl),OssUploadType.IMAGE,UPLOAD_AVATAR)
            }
        }
    }

    internal fun complete(){
        // The password is sent as its MD5 hash, the same way login() sends it.
        mTokenRepository.getToken(mUserName, MD5Util.md5(mPassword), object : DataCallBack<AccessTokenBean> {
            override fun onSuccess(data: AccessTokenBean?) {
                // Tokens are stored before the profile save so UpDateUserInfoService can make an
                // authenticated request.
                AccountRepository.saveToken(data?.access_token)
                AccountRepository.saveRefreshToken(data?.refresh_token)
                AccountRepository.saveTokenType(data?.token_type)

                val nickname = ed_nickname.text.toString()
                val intro = ed_sign.text.toString()
                mPostUserProfilePostBean=PostSocialProfileBean()
                mPostUserProfilePostBean?.nickName=nickname
                mPostUserProfilePostBean?.intro=intro
                mPostUserProfilePostBean?.gender=mGender
                mPostUserProfilePostBean?.birthday=mBirthday
                mPostUserProfilePostBean?.age=mAge
                mPostUserProfilePostBean?.avatar=mAvatarUrl


                // The bean was just assigned, so this branch runs every time onSuccess reaches it.
                if (mPostUserProfilePostBean != null) {
                    showProgressDialog("请稍后...")
                    // The profile save runs in the service; its result comes back as a
                    // UserProfileInfoLoadSuccessEvent that onEvent handles.
                    UpDateUserInfoService.start(mContext,mPostUserProfilePostBean)
                }
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@InputUserInfoActivity, response?.info)
                dismissProgressDialog()
            }

            override fun onComplete() {

            }

        })

    }
    //通知完善 无论成功失败都完成
    fun toChangeUserInfo(postSocialProfileBean:PostSocialProfileBean) {
        // Saves the profile directly through the repository, stores the returned profile locally
        // and closes the progress dialog in onComplete whether the call succeeds or fails.
        mSocialProfilesRepository.upDateSelfInfo(postSocialProfileBean, object : DataCallBack<SocialProfileBean> {
            override fun onSuccess(data: SocialProfileBean) {
                AccountRepository.saveUserProfiles(data)
            }

            override fun onError(response: ApiErrorBean) {
                ToastHelper.ShowToast(response.info, this@InputUserInfoActivity)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }

        })
    }




    /**
     * Fetches a fresh token with the same credentials, then hands it to NIMLogin on the UI thread.
     */
    private fun login() {
        mTokenRepository.getToken(mUserName, MD5Util.md5(mPassword), object : DataCallBack<AccessTokenBean> {
            override fun onSuccess(data: AccessTokenBean?) {
                runOnUiThread {
                    NIMLogin(data)
                }
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@InputUserInfoActivity, response?.info)
                dismissProgressDialog()
            }

            override fun onComplete() {

            }
        })
    }

    internal fun NIMLogin(data: AccessTokenBean?) {
        val userProfiles = AccountRepository.getUserProfiles()
        // The IM account and token are both the userName from the stored profile, so it must
        // already have been saved.
        NimUIKit.login(LoginInfo(userProfiles.userName, userProfiles.userName), object : RequestCallback<LoginInfo> {
            override fun onSuccess(loginInfo: LoginInfo) {
                // The API tokens are saved only after the IM login succeeds; if the IM login fails
                // they are not saved again here.
                AccountRepository.saveToken(data?.access_token)
                AccountRepository.saveRefreshToken(data?.refresh_token)
                AccountRepository.saveTokenType(data?.token_type)
                ToastHelper.ShowToast(R.string.login_success, this@InputUserInfoActivity)
                AccountRepository.setWxLogin(false)
                // Other screens learn of the login through LoginEvent before this screen closes.
                EventBus.getDefault().post(LoginEvent())
                finish()
                Log.d("main", "云信登录成功")
                dismissProgressDialog()
            }

            // The failure code is shown to the user; the activity stays open so they can try
            // again.
            override fun onFailed(i: Int) {
                ToastHelper.ShowToast("云信IM登录失败$i", this@InputUserInfoActivity)
                dismissProgressDialog()
            }

            override fun onException(throwable: Throwable) {
                dismissProgressDialog()
                ToastHelper.ShowToast("云信IM登录失败" + throwable.message, this@InputUserInfoActivity)

            }
        })

    }

    private fun showComplete() {
        val nickName = ed_nickname.text.toString()
        val birthday = tv_setting_birthday.text.toString()
        // The button needs all four: a local photo path, a nickname, birthday text and a non-zero
        // mBirthday. The intro and gender are optional.
        btn_complete.isEnabled = (!TextUtils.isEmpty(mPhotoUrl) && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(birthday)) && mBirthday != 0L
    }

    private val mTextWatch = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            showComplete()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    private fun showUseImage(state: Boolean, path: String) {
        // With an empty path this shows an empty URI in place of the previous avatar.
        iv_avatar.setImageURI(Uri.parse(path))
        if (state) {
            iv_personal_add_gray.visibility = View.GONE
            iv_delete.visibility = View.VISIBLE
        } else {
            iv_personal_add_gray.visibility = View.VISIBLE
            iv_delete.visibility = View.GONE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns null data and leaves the current photo unchanged.
        if (requestCode == CHOOSE_PHOTO && data != null) {
            val result = Boxing.getResult(data)
            if (result != null) {
                // Only the first compressed path is used, because the picker was opened for a
                // single image.
                mPhotoUrl = PhotoPickerHelper.getCompressImg(this@InputUserInfoActivity, result)[0]
                showUseImage(true, mPhotoUrl ?: "")
                showComplete()
                //压缩后就使用uri
                Log.i("Compress after: ", mPhotoUrl)
            }
        }
    }

    /**
     * 完善用户信息 拿到用户信息后登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserProfileInfoLoadSuccessEvent) {
        // Runs on the main thread once the profile has been saved, which starts the token and IM
        // login.
        login()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the EventBus registration and the binding made in onCreate.
        EventBus.getDefault().unregister(this)
        unbindService(connection)

    }
}
