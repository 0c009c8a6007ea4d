/*
 * Shows one user's collected community posts, one post at a time, as a video player or an image
 * pager, with a horizontal strip of the user's posts, a comment fragment and actions for like,
 * follow, comment, delete, report, chat, video call and saving the video. onCreate reads the user
 * id, user name and a JSON post from the intent, builds the views, then calls firstLoad. firstLoad
 * fetches the first page of posts; upDateMedia picks the post to show and hands it to switchMedia,
 * which lays out the media, points the comment fragment at it and fetches its like state.
 * refreshUserInfo loads the owner's profile, which drives the follow label, the header and the top
 * icons. The callbacks share mCurrentCommunityBean, mAnchorSocialProfileBean, mLikeStatus,
 * mIsFavorBean, mIsFollow and mIsShowDefaultLayout, and every click handler reads these fields.
 */
package cn.evmerix.feiyu.ui.recall

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import cn.evmerix.base.Config
import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.base.dialog.BaseNiceBottomDialog
import cn.evmerix.base.util.CommonUtil
import cn.evmerix.base.util.FileUtils
import cn.evmerix.base.util.GsonUtil
import cn.evmerix.base.util.ImageUtils
import cn.evmerix.data.Constants
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.community.CommunityBean
import cn.evmerix.data.data.bean.community.IsFavorBean
import cn.evmerix.data.data.bean.community.PostLikeCommunityBean
import cn.evmerix.data.data.bean.community.PublishCommentPostBean
import cn.evmerix.data.data.bean.live.LiveBean
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.CommunityRepository
import cn.evmerix.data.data.generalProvider.RechargeRepository
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.data.provider.live.LiveRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.api.DownloadApi
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.CheckPermissionsActivity
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.VoiceManager
import cn.evmerix.feiyu.adapter.GalleryViewPagerAdapter
import cn.evmerix.feiyu.adapter.video.MediaGalleryAdapter
import cn.evmerix.feiyu.dialog.AlertDialog
import cn.evmerix.feiyu.dialog.SendCommentDialog
import cn.evmerix.feiyu.event.FreshCommunityListEvent
import cn.evmerix.feiyu.event.FreshenTeacherListEvent
import cn.evmerix.feiyu.event.LoginEvent
import cn.evmerix.feiyu.event.LogoutEvent
import cn.evmerix.feiyu.event.RefreshCommentEvent
import cn.evmerix.feiyu.helper.CommonHelper
import cn.evmerix.feiyu.helper.GallerySnapHelper
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import cn.evmerix.feiyu.helper.YxHelper
import cn.evmerix.feiyu.photo.PhotoPickerHelper
import cn.evmerix.feiyu.toast
import cn.evmerix.feiyu.ui.index.AnchorInfoDetailActivity
import cn.evmerix.feiyu.ui.mine.setting.AdverseActivity
import cn.evmerix.feiyu.utils.SpannableUtil
import cn.evmerix.feiyu.yunxincall.AVChatActivity
import cn.evmerix.feiyu.yunxincall.avchat.AVChatProfile
import cn.evmerix.feiyu.yunxincall.base.CommonAVChatActivity
import cn.evmerix.view.GlideApp
import cn.evmerix.view.divideritemdecoration.VerticalDividerItemDecoration

import com.bilibili.boxing_impl.SelectSaveLocalDialog
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.shuyu.gsyvideoplayer.GSYVideoADManager
import com.shuyu.gsyvideoplayer.GSYVideoManager

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_community_collect.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 我收集
class CommunityCollectActivity : CheckPermissionsActivity(), View.OnClickListener, VoiceManager.OnVoiceCallback {
    /**
     * VoiceManager callback that passes the mute flag to the shared GSYVideoManager. It is only
     * received between registerMsgMuteObserver(true) in onCreate and
     * registerMsgMuteObserver(false) in onDestroy.
     */
    override fun onMessageMute(mute: Boolean) {
        mGSYVideoManager?.setNeedMute(mute)
    }

    /**
     * true adds this activity as a VoiceManager listener and false removes it. Calls must come in
     * pairs so the singleton does not keep a destroyed activity.
     */
    private fun registerMsgMuteObserver(register: Boolean) {
        if (register) {
            VoiceManager.getInstance().registerVoiceManager(this)
        } else {
            VoiceManager.getInstance().unRegisterVoiceManager(this)
        }
    }

    override fun onVideoMute(isMute: Boolean) {

    }

    /**
     * The repositories are created in onCreate (the social profiles one at construction), and each
     * one's onDestroy is called in this activity's onDestroy.
     */
    private var mCommunityRepository: CommunityRepository? = null
    private var mSocialProfilesRepository: SocialProfilesRepository? = SocialProfilesRepository()
    private var mRechargeRepository: RechargeRepository? = null
    private var mLiveRepository: LiveRepository? = null
    /**
     * Profile of the post owner, fetched by mUserName. It stays null until refreshUserInfo or
     * startAvChat succeeds, and the follow, report, avatar and top-icon code all return or toast
     * while it is null.
     */
    var mAnchorSocialProfileBean: SocialProfileBean? = null
    private var mGalleryAdapter: GalleryViewPagerAdapter? = null
    private var mMediaGalleryAdapter: MediaGalleryAdapter? = null
    /**
     * Taken from the "userId" extra, with -1 when it is missing, and used only as the owner id for
     * the post list request.
     */
    private var mUserId = 0
    /**
     * page is never changed and size is 10, so only the first ten posts are requested.
     */
    private var page = 0
    private val size = 10
    /**
     * Whether the current post is liked. upDateLike uses it to choose between like and unLike, and
     * getCommunityDetail, like and unLike set it through seLikeStatus.
     */
    private var mLikeStatus = false
    /**
     * Becomes true only in upDateMedia when there is neither a post detail nor a list item. The
     * profile card then replaces the post views, and refreshTopIcon hides report, delete and like.
     */
    private var mIsShowDefaultLayout = false
    /**
     * Set from whether the profile's isFollow is non-null, and from the follow and unfollow
     * results. The follow button uses it to choose between addFollow and unFollow.
     */
    private var mIsFollow = false
    /**
     * Favor record returned by the detail or like request. Its id is what unLike sends, with 0
     * when it is null. switchMedia clears it so a previous post's id is not reused.
     */
    private var mIsFavorBean: IsFavorBean? = null
    /**
     * The post on screen. It is seeded from the intent JSON, which only supplies the id for the
     * first detail request. It is replaced by switchMedia and getCommunityDetail, and is null
     * after a delete.
     */
    private var mCurrentCommunityBean: CommunityBean? = null
    /**
     * Looked up by tag in onCreate, so a recreated activity reuses the fragment the manager
     * restored instead of adding a second one.
     */
    private var mCommentDetailFragment: CommentDetailFragment? = null
    var mGSYVideoManager: GSYVideoManager? = null
    private var mGestureDetector: GestureDetector? = null
    /**
     * Only index 0, the write permission, is checked before saving, and it is also the name
     * matched in the permission result handlers.
     */
    val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * Request code that onRequestPermissionsResult matches before handling a result.
     */
    val REQUEST_CODE_PERMISSION = 233
    /**
     * Chooses the white like icon and the white follow background over the black and blue ones.
     * Nothing in this class assigns it after construction.
     */
    private var mIsBlackTheme = true
    var mUserSocialProfileBean: SocialProfileBean? = null
    /**
     * Owner user name from the intent. It is the key for both profile requests and the avatar
     * click.
     */
    private var mUserName: String = ""
    /**
     * The order matters here. The layout must be set before the synthetic views are touched. The
     * repositories must exist before firstLoad, and the extras must be read before firstLoad uses
     * mUserId and the seeded post id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_collect)
        // Returns null on a fresh start, in which case addCommentFragment creates the fragment on
        // the first switchMedia.
        mCommentDetailFragment = supportFragmentManager.findFragmentByTag("CommentDetailFragment") as CommentDetailFragment?
        EventBus.getDefault().register(mContext)
        initTheme()
        mCommunityRepository = CommunityRepository()
        mLiveRepository = LiveRepository()
        mUserSocialProfileBean = AccountRepository.getUserProfiles()
        mRechargeRepository = RechargeRepository()
        initHead()

        mUserId = intent.getIntExtra("userId", -1)
        // start always puts this extra. It is the name sent to getSelfInfo.
        mUserName = intent.getStringExtra("userName")
        // Only this bean's id is used later, as the detail id in upDateMedia. A missing bean leads
        // to a request for id 0.
        mCurrentCommunityBean = GsonUtil.jsonToBean(intent.getStringExtra("communityBean"), CommunityBean::class.java)

        // initVideo builds the gesture detector and initGallery builds mGalleryAdapter before
        // initListener attaches listeners to both. initList creates the strip adapter that
        // upDateMedia fills after firstLoad.
        initVideo()
        initGallery()
        initList()
        initListener()
        firstLoad()
        // Reapplies the stored mute after the views are built. initVideo has already applied it
        // once.
        mGSYVideoManager?.setNeedMute(AccountRepository.getVideoMute())
        registerMsgMuteObserver(true)
    }
    /**
     * Installs the toolbar as the action bar without a title. Its back arrow finishes the
     * activity.
     */
    fun initHead() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_return_white)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }
    /**
     * Takes the shared GSYVideoManager, applies the stored mute and resets the cover player. It
     * then builds the detector that the mask layer feeds: a long press opens the save dialog, a
     * double tap likes or unlikes when logged in, and a confirmed single tap toggles play and
     * pause.
     */
    private fun initVideo() {
        mGSYVideoManager = GSYVideoManager.instance()
        val isMute = AccountRepository.getVideoMute()
        mGSYVideoManager?.setNeedMute(isMute)
        coverVideo.setGSYVideoType(0)
        coverVideo.onVideoReset()
        mGestureDetector = GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onShowPress(p0: MotionEvent?) {

            }

            override fun onSingleTapUp(p0: MotionEvent?): Boolean {
                return false
            }

            // The mask layer listener passes every event to the detector and itself returns true,
            // so these false returns do not cut off later taps or long presses.
            override fun onDown(p0: MotionEvent?): Boolean {
                return false
            }

            override fun onFling(p0: MotionEvent?, p1: MotionEvent?, p2: Float, p3: Float): Boolean {
                return false
            }

            override fun onScroll(p0: MotionEvent?, p1: MotionEvent?, p2: Float, p3: Float): Boolean {
                return false
            }

            override fun onLongPress(p0: MotionEvent?) {
                showSelectSaveLocalDialog()
            }

            // Returns true whether or not CommonHelper.isLogin allows the like, so the double tap
            // is consumed either way.
            override fun onDoubleTap(p0: MotionEvent?): Boolean {
                if (CommonHelper.isLogin(mContext))
                    upDateLike()
                return true
            }

            // Runs only after the double-tap timeout passes without a second tap. The manager's
            // playing state decides whether to pause or resume.
            override fun onSingleTapConfirmed(p0: MotionEvent?): Boolean {
                if (mGSYVideoManager != null && mGSYVideoManager!!.isPlaying()) {
                    coverVideo.onVideoPause()
                } else {
                    coverVideo.onVideoResume()
                }
                return true
            }
        })
    }

    /**
     * The pager adapter uses the support fragment manager. Its image list is set later by
     * switchMedia through setMedia.
     */
    private fun initGallery() {
        mGalleryAdapter = GalleryViewPagerAdapter(supportFragmentManager)
        vp_images.adapter = mGalleryAdapter
    }

    /**
     * ed_input gets this listener twice with the same object, which has the same effect as once.
     * Every click then goes through onClick's login check.
     */
    private fun initListener() {
        iv_av_chat.setOnClickListener(this)
        iv_chat.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        ed_input.setOnClickListener(this)
        tv_follow.setOnClickListener(this)
        iv_like.setOnClickListener(this)
        iv_delete.setOnClickListener(this)
        ed_input.setOnClickListener(this)
        iv_report.setOnClickListener(this)
        cvAvatar.setOnClickListener(this)
        // Consumes every touch on the player's mask layer and sends it to mGestureDetector, so
        // taps are handled here rather than by the player's own controls.
        coverVideo.getFlMaskLayer().setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (mGestureDetector != null) {
                    mGestureDetector?.onTouchEvent(event)
                }
                return true
            }
        })
        // Builds the full URL list from the current post's medias, with an empty string for a null
        // uriFull, and opens the preview at index 0. A post with no medias opens an empty list.
        mGalleryAdapter?.setOnItemClickListener(object : GalleryViewPagerAdapter.OnItemClickListener {
            override fun onItemClickListener(maxPhoto: Int) {
                if (mCurrentCommunityBean != null) {
                    val list: ArrayList<String> = ArrayList()
                    if (mCurrentCommunityBean?.medias != null)
                        for (bean in mCurrentCommunityBean?.medias!!)
                            list.add(if (bean?.uriFull != null) bean.uriFull else "")
                    PhotoPickerHelper.preViewPhoto(mContext, list, 0)
                }
            }
        })
        vp_images.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Pager positions start at 0 and the counter starts at 1. For example, page 1 of 3
            // images shows "2/3".
            override fun onPageSelected(position: Int) {
                showGalleryNumber(position + 1, mGalleryAdapter?.count ?: 0)
            }

            override fun onPageScrollStateChanged(p0: Int) {

            }
        })
    }

    /**
     * After an item is chosen the dialog is dismissed. If write access is already granted the
     * video is saved at once; otherwise the request result comes back through
     * onRequestPermissionsResult.
     */
    private fun showSelectSaveLocalDialog() {
        var selectSaveLocalDialog = SelectSaveLocalDialog()
        selectSaveLocalDialog.setOnItemListener {
            selectSaveLocalDialog.dismiss()
            // Saving needs storage access; ask for it first when it is missing
            if (ContextCompat.checkSelfPermission(this, STORAGE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
                saveVideo()
            } else {
                ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, REQUEST_CODE_PERMISSION)
            }
        }
        selectSaveLocalDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * The message depends only on the first permission: write storage gets the save-video text and
     * camera gets the photo text. Any other permission, or an empty array, shows nothing.
     */
    override fun onRequestPermissionError(permissions: Array<out String>?, ex: Exception?) {
        if (permissions != null && permissions.size > 0) {
            if (permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                toast(this,"需要访问你的存储设备来保存视频，请在“系统设置”或授权对话框中允许“存储空间”权限。")
                Log.e("exception", ex?.message)
            } else if (permissions[0] == Manifest.permission.CAMERA) {
                toast(this,"需要访问你的存储设备来拍照，请在“系统设置”或授权对话框中允许“存储空间”权限。")
                Log.e("exception", ex?.message)
            }
        }
    }

    /**
     * Saves only when the first granted permission is the write permission, which is always the
     * case for this activity's own request.
     */
    override fun onRequestPermissionSuc(rqCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (permissions[0] == STORAGE_PERMISSIONS[0]) {
            saveVideo()
        }
    }

    /**
     * Handles only code 233. An empty grantResults array, as when the request is interrupted,
     * takes the refusal path like a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (REQUEST_CODE_PERMISSION == requestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //允许权限
                onRequestPermissionSuc(requestCode, permissions, grantResults)
            } else {
                //拒绝权限
                onRequestPermissionError(permissions, SecurityException("request android.permission.READ_EXTERNAL_STORAGE error."))
            }
        }
    }

    /**
     * Needs a non-empty videoFull. The download runs on a new thread and is written into a
     * FeiYu_Video folder at the external storage root. The file is named after the URL's last
     * segment, so "a/b/clip.mp4" gives "clip.mp4", or after the current milliseconds when there is
     * no slash. Results come back on the main thread.
     */
    fun saveVideo() {
        if (mCurrentCommunityBean == null || TextUtils.isEmpty(mCurrentCommunityBean?.videoFull)) {
            toast(this, "数据异常")
            return
        }
        // Every path in the observer dismisses this dialog: onNext, onComplete and onError.
        showProgressDialog("正在处理...")
        val observable = DownloadApi.getInstance().downloadFileRx(mCurrentCommunityBean?.videoFull)
                .flatMap(object : Function<ResponseBody, ObservableSource<File>> {
                    override fun apply(t: ResponseBody): ObservableSource<File> {
                        val `is` = t.byteStream()
                        val file = File(Environment.getExternalStorageDirectory(), "FeiYu_Video")
                        if (!file.exists()) {
                            file.mkdir()
                        }
                        // Reads mCurrentCommunityBean when the response arrives, inside the
                        // background thread, not when the save began.
                        var fileName: String? = mCurrentCommunityBean?.videoFull
                        if (fileName != null && fileName.contains("/")) {
                            fileName = fileName.substring(fileName.lastIndexOf("/") + 1)
                        } else {
                            fileName = System.currentTimeMillis().toString()
                        }
                        val f = FileUtils.StreamFile(`is`, File(file, fileName))
                        return Observable.just(f)
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
        var observer = object : DisposableObserver<File>() {
            override fun onComplete() {
                dismissProgressDialog()
            }

            override fun onNext(t: File) {
                // Passes the saved file to ImageUtils.broadCaseScanVideo before the toast, which
                // names Config.storePath_video rather than the folder built above.
                ImageUtils.broadCaseScanVideo(mContext, t)
                dismissProgressDialog()
                toast(this@CommunityCollectActivity,"已保存至" + Config.storePath_video)
            }

            override fun onError(e: Throwable) {
                dismissProgressDialog()
                toast(this@CommunityCollectActivity, e.message)
            }
        }
        // Registered before subscribing, so the cancelDisposableObserver call in onDestroy can
        // dispose a download still in flight.
        addDisposableObserver(observer)
        observable.subscribe(observer)
    }

    /**
     * From Lollipop on, content is laid out behind the status bar while the bars stay visible.
     * Earlier versions get translucent status and navigation bars instead.
     */
    private fun initTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

    }

    /**
     * when(true) takes the first true branch. With the profile card shown, report, delete and like
     * are hidden. When logged in, it waits for the owner profile: the owner (same userName) sees
     * delete and others see report, and like is left as it was. When logged out, report and like
     * are shown.
     */
    private fun refreshTopIcon() {
        when (true) {
            mIsShowDefaultLayout -> {
                iv_report.visibility = View.GONE
                iv_delete.visibility = View.GONE
                iv_like.visibility = View.GONE
            }
            AccountRepository.isLogin() -> {
                var userProfileBean = AccountRepository.getUserProfiles()
                if (mAnchorSocialProfileBean == null)
                    return
                if (userProfileBean.userName != null && userProfileBean.userName == mAnchorSocialProfileBean?.userName) {
                    iv_report.visibility = View.GONE
                    iv_delete.visibility = View.VISIBLE
                } else {
                    iv_report.visibility = View.VISIBLE
                    iv_delete.visibility = View.GONE
                }
            }
            else -> {
                iv_report.visibility = View.VISIBLE
                iv_delete.visibility = View.GONE
                iv_like.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Pauses the cover video before the superclass pause, and onResume below resumes it.
     */
    override fun onPause() {
        coverVideo.onVideoPause()
        super.onPause()
    }

    override fun onResume() {
        coverVideo.onVideoResume()
        super.onResume()
    }

    /**
     * Every button, back-navigation aside, does nothing unless CommonHelper.isLogin returns true.
     */
    override fun onClick(v: View?) {
        if (!CommonHelper.isLogin(mContext)) {
            return
        }
        when (v?.id) {
            // If a call is already running, its screen is reopened. isOnlineStatus == false means
            // only a loaded profile that is known to be offline offers a message instead; a null
            // profile falls through to startAvChat.
            R.id.iv_av_chat -> {
                if (AVChatProfile.getInstance().isAVChatting) {
                    CommonAVChatActivity.launch(this)
                }
                else if(mAnchorSocialProfileBean?.isOnlineStatus==false){
                    AlertDialog()
                        .setContent("主播不在线，是否进行发送文字信息进行留言？")
                        .setLeftButton("取消", AlertDialog.LeftListener { it.dismiss() }).setRightButton("留言", object : AlertDialog.RightListener {
                    override fun onListener(baseDialog: BaseDialog) {
                        baseDialog.dismiss()
                        chat()
                    }

                }).init().show(supportFragmentManager)
                }
                else{
                    startAvChat()
                }
            }
            R.id.iv_chat -> {
                chat()
            }
            R.id.iv_share -> {

            }
            R.id.iv_like -> {
                upDateLike()
            }
            R.id.ed_input -> {
                // The send callback needs a current post. It posts the comment with the post id,
                // or 0 when the id is null.
                var sendCommentDialog = SendCommentDialog()
                sendCommentDialog.setOnSendListener(object : SendCommentDialog.OnSendListener {
                    override fun onSendListener(content: String, baseNiceBottomDialog: BaseNiceBottomDialog) {
                        if (mCurrentCommunityBean == null) {
                            toast(this@CommunityCollectActivity, "数据异常")
                            return
                        }
                        sendComment(mCurrentCommunityBean?.id ?: 0, content)
                    }
                }).show(supportFragmentManager)
            }
            // Needs the owner profile. The current mIsFollow decides which request is sent, and
            // the id falls back to 0.
            R.id.tv_follow -> {
                if (mAnchorSocialProfileBean == null) {
                    toast(this, "数据异常")
                    return
                }
                if (mIsFollow) {
                    unFollow(mAnchorSocialProfileBean?.id ?: 0)
                } else {
                    addFollow(mAnchorSocialProfileBean?.id ?: 0)
                }
            }
            R.id.iv_delete -> {
                // Deletion happens only after the confirm button, and it rechecks the current post
                // because it may have become null while the dialog was open.
                AlertDialog().setContent("确定删除？").setLeftButton("取消", AlertDialog.LeftListener { it.dismiss() }).setRightButton("确定", object : AlertDialog.RightListener {
                    override fun onListener(baseDialog: BaseDialog) {
                        baseDialog.dismiss()
                        if (mCurrentCommunityBean == null) {
                            toast(this@CommunityCollectActivity, "数据异常")
                        } else {
                            deleteCommunity(mCurrentCommunityBean?.id ?: 0)
                        }
                    }

                }).init().show(supportFragmentManager)
            }
            R.id.iv_report ->{
                // Opens the report screen with the owner's profile id, once that profile has
                // loaded.
                if (mAnchorSocialProfileBean == null)
                    return
                AdverseActivity.startForHost(this, mAnchorSocialProfileBean?.id ?: 0)
            }
            R.id.cvAvatar ->{
                // Opens the owner's detail screen by userName.
                if (mAnchorSocialProfileBean == null)
                    return
                AnchorInfoDetailActivity.start(mContext, mAnchorSocialProfileBean?.userName)
            }
            else -> {

            }
        }
    }
    /**
     * Toggles based on mLikeStatus. An unlike uses mIsFavorBean's id rather than the post id.
     */
    private fun upDateLike(){
        if (mCurrentCommunityBean == null) {
            toast(this, "数据异常")
        } else {
            if (mLikeStatus) {
                unLike()
            } else {
                like(mCurrentCommunityBean?.id ?: 0)
            }
        }
    }
    /**
     * Refetches the owner profile so the call uses fresh data. On success the progress dialog
     * stays up through avChat and startLive, and startLive's onComplete dismisses it; on error it
     * is dismissed here.
     */
    private fun startAvChat(){
        showProgressDialog("请稍后")
        mSocialProfilesRepository?.getSelfInfo(mUserName, object : DataCallBack<SocialProfileBean> {
            override fun onSuccess(data: SocialProfileBean?) {
                mAnchorSocialProfileBean = data
                avChat()
            }

            override fun onError(response: ApiErrorBean?) {
                dismissProgressDialog()
                toast(this@CommunityCollectActivity, response?.info)
            }

            override fun onComplete() {

            }
        })
    }
    /**
     * On success it posts FreshenTeacherListEvent, clears the current post and reloads through
     * firstLoad. upDateMedia then asks for detail id 0 and falls back to the first remaining list
     * item, or to the profile card.
     */
    private fun deleteCommunity(communityId: Int) {
        showProgressDialog("正在处理")
        mCommunityRepository?.getDeleteCommunityDetail(communityId, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                EventBus.getDefault().post(FreshenTeacherListEvent())
                mCurrentCommunityBean = null
                firstLoad()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@CommunityCollectActivity, response?.info)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    /**
     * The P2P session opens only when YxHelper.chat returns true. It passes the owner's userName
     * and hostFeePerMinute, with 0 for a null fee.
     */
    private fun chat() {
        if (YxHelper.chat(mAnchorSocialProfileBean, mUserSocialProfileBean, mContext)) {
            NimUIKitImpl.startP2PSession(mContext, mAnchorSocialProfileBean?.userName, true, mAnchorSocialProfileBean?.hostFeePerMinute ?: 0)
        }
    }

    /**
     * Disables the follow button until the profile arrives. On success it redraws the header, sets
     * the follow state from whether isFollow is non-null and refreshes the top icons. On error the
     * button stays disabled until a later refresh. The login and logout events also call it.
     */
    private fun refreshUserInfo() {
        tv_follow.isEnabled = false
        mSocialProfilesRepository?.getSelfInfo(mUserName, object : DataCallBack<SocialProfileBean> {
            override fun onSuccess(data: SocialProfileBean?) {
                mAnchorSocialProfileBean = data
                showDefaultLayout(mIsShowDefaultLayout)
                tv_follow.isEnabled = true
                if (data?.isFollow == null) {
                    mIsFollow = false
                    tv_follow.text = "关注"
                } else {
                    mIsFollow = true
                    tv_follow.text = "已关注"
                }
                refreshTopIcon()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@CommunityCollectActivity, response?.info)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * The avatar is loaded in both modes. true hides the post views and fills the profile card,
     * then points the comment fragment at blog id 0. false shows the post views again with the
     * name, fee and connection rate.
     */
    private fun showDefaultLayout(isShow: Boolean) {
        ImageLoaderHelper.loadImage(mContext, mAnchorSocialProfileBean?.avatarFull, cvAvatar, R.drawable.img_avatar_default)
        if (isShow) {
            ry_default_layout.visibility = View.VISIBLE
            ed_input.visibility = View.GONE
            tv_summary.visibility = View.GONE
            tv_name.visibility = View.GONE
            tv_cost.visibility = View.GONE
            tv_hostConnectionRate.visibility = View.GONE
            ry_community.visibility = View.GONE
            ImageLoaderHelper.loadAvatar(mContext, mAnchorSocialProfileBean?.avatarFull, cv_default_Avatar, R.drawable.img_avatar_default)
            tv_default_name.text = mAnchorSocialProfileBean?.nickName
            // Gender 1 gets the boy icon and 2 the girl icon. Any other value leaves the name
            // without a drawable. setBounds is required because setCompoundDrawables does not size
            // the drawable itself.
            when (mAnchorSocialProfileBean?.gender) {
                1 -> {
                    val drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_pop_sex_boy_white)
                    drawable?.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                    tv_default_name.setCompoundDrawables(null, null, drawable, null)
                }
                2 -> {
                    val drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_pop_sex_girl_red)
                    drawable?.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                    tv_default_name.setCompoundDrawables(null, null, drawable, null)
                }
            }
            tv_default_level.text = String.format("Lv.%s", mAnchorSocialProfileBean?.consumptionRank)
            // A null age is shown as the text placeholder in place of a number.
            val age = if (mAnchorSocialProfileBean?.age != null) mAnchorSocialProfileBean?.age else "保密"
            tv_id_age.text = String.format("ID: %s   年龄：%s", mAnchorSocialProfileBean?.id, age)
            tv_default_summary.text = mAnchorSocialProfileBean?.intro
            tv_default_cost.text = String.format("%s钻石/10分钟", mAnchorSocialProfileBean?.hostFeePerMinute)
            // %% prints a literal percent sign, so a rate of 85 shows as "接通率85 %".
            tv_default_hostConnectionRate.text = String.format("接通率%s %%", mAnchorSocialProfileBean?.hostConnectionRate)
            if (mCommentDetailFragment != null)
                mCommentDetailFragment?.setBlogId(0)
            else
                addCommentFragment(0)
        } else {
            ed_input.visibility = View.VISIBLE
            tv_summary.visibility = View.VISIBLE
            tv_name.visibility = View.VISIBLE
            tv_cost.visibility = View.VISIBLE
            tv_hostConnectionRate.visibility = View.VISIBLE
            ry_community.visibility = View.VISIBLE
            ry_default_layout.visibility = View.GONE
            tv_name.text = mAnchorSocialProfileBean?.nickName
            tv_cost.text = String.format("%s钻石/10分钟", mAnchorSocialProfileBean?.hostFeePerMinute)
            tv_hostConnectionRate.text = String.format("接通率%s %%", mAnchorSocialProfileBean?.hostConnectionRate)
        }
    }

    /**
     * Only a successful request flips mIsFollow and updates the label. An error only shows the
     * server's info text.
     */
    private fun addFollow(id: Int) {
        mSocialProfilesRepository?.addFollow(id, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                mIsFollow = true
                upDateFollowState(mIsFollow)
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@CommunityCollectActivity, response?.info)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Sends two requests. The unFollow result is ignored, and only deleteContactFollow's success
     * clears mIsFollow and changes the label, or its error shows a toast.
     */
    private fun unFollow(id: Int) {
        mSocialProfilesRepository?.unFollow(id, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {

            }

            override fun onError(response: ApiErrorBean?) {

            }

            override fun onComplete() {

            }
        })
        mSocialProfilesRepository?.deleteContactFollow(id, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                mIsFollow = false
                upDateFollowState(mIsFollow)
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@CommunityCollectActivity, response?.info)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Shows a toast and sets the label for the new state. It also resets the button background by
     * theme, since the follow and unfollow paths do not set it elsewhere.
     */
    private fun upDateFollowState(isFollow: Boolean) {
        if (isFollow) {
            toast(this, "已关注")
            tv_follow.text = "已关注"
        } else {
            toast(this, "已取消关注")
            tv_follow.text = "关注"
        }
        if (mIsBlackTheme) {
            tv_follow.setBackgroundResource(R.drawable.bg_whit_cheek)
        } else {
            tv_follow.setBackgroundResource(R.drawable.bg_blue_cheek)
        }
    }

    /**
     * Shows the progress dialog that startLive's onComplete later dismisses, then requests the
     * account info with an AvChatBalanceCallBack built on this activity.
     */
    fun avChat() {
        showProgressDialog("请稍后")
        mRechargeRepository?.accountInfo(AvChatBalanceCallBack(this))
    }

    // Continues with the video call once the account info has been loaded
    private fun <T> accountInfoCallBack(): DataCallBack<T> = object : DataCallBack<T> {
        // Proceeds to startLive whatever the data is, leaving the progress dialog up for startLive
        // to dismiss.
        override fun onSuccess(data: T?) {
            startLive()
        }

        override fun onError(response: ApiErrorBean?) {
            dismissProgressDialog()
            toast(this@CommunityCollectActivity, response?.info)
        }

        override fun onComplete() {

        }
    }

    /**
     * Sends the caller's own profile id and the owner's id, each 0 when null. On success it
     * launches the video call screen for the owner with FROM_INTERNAL, and onComplete dismisses
     * the dialog.
     */
    fun startLive() {
        mLiveRepository?.startLive(mUserSocialProfileBean?.id
                ?: 0, mAnchorSocialProfileBean?.id ?: 0, object : DataCallBack<LiveBean> {
            override fun onSuccess(data: LiveBean?) {
                CommonAVChatActivity.launch(mContext, mAnchorSocialProfileBean?.userName, AVChatType.VIDEO.value, AVChatActivity.FROM_INTERNAL, mAnchorSocialProfileBean?.id ?: 0)
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@CommunityCollectActivity, response?.info)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    /**
     * Sets up a horizontal strip with 6dp black dividers and a snap helper. Selecting an item
     * switches the main view to that post through switchMedia.
     */
    private fun initList() {
        ry_community.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        ry_community.addItemDecoration(VerticalDividerItemDecoration.Builder(mContext)
                .color(ContextCompat.getColor(mContext, R.color.black))
                .size(CommonUtil.convertDpToPixel(6f, mContext).toInt())
                .build())
        mMediaGalleryAdapter = MediaGalleryAdapter(mContext)
        ry_community.adapter = mMediaGalleryAdapter
        GallerySnapHelper().attachToRecyclerView(ry_community)
        mMediaGalleryAdapter?.setOnSelectListener(object : MediaGalleryAdapter.OnSelectListener {
            override fun onSelectListener(position: Int, beans: CommunityBean) {
                switchMedia(beans)
            }
        })
    }

    /**
     * A non-empty video field puts the player in front and starts playback, hiding the counter.
     * Otherwise medias fill the pager, so 3 images show "1/3". Otherwise the cover image alone
     * fills it as "1/1". In every case the comment fragment, favor record and like state are then
     * switched to the post.
     */
    private fun switchMedia(bean: CommunityBean?) {
        mCurrentCommunityBean = bean
        tv_summary.text = bean?.content
        if (!TextUtils.isEmpty(bean?.video)) {
            coverVideo.visibility = View.VISIBLE
            vp_images.visibility = View.GONE
            // The check above reads video, while the player is given videoFull and the cover uses
            // coverImageFull.
            coverVideo.setUp(bean?.videoFull, true, "")
            coverVideo.loadCoverImage(bean?.coverImageFull, R.drawable.pho_host_detail_default_square)
            coverVideo.startPlayLogic()
            tv_photo_number.visibility = View.GONE
        } else {
            var mMedias = bean?.medias
            if ((mMedias?.size ?: 0) > 0) {
                // Pauses whatever was playing before the pager takes over the view.
                coverVideo.currentPlayer.onVideoPause()
                var list: ArrayList<String> = ArrayList()
                mMedias?.let {
                    it.forEach {
                        list.add(if (it?.uriFull != null) it.uriFull else "")
                    }
                }
                mGalleryAdapter?.setMedia(list)
                coverVideo.visibility = View.GONE
                vp_images.visibility = View.VISIBLE
                showGalleryNumber(1, list.size)
            } else {
                coverVideo.currentPlayer.onVideoPause()
                var list: ArrayList<String> = ArrayList()
                list.add(if (bean?.coverImageFull != null) bean.coverImageFull else "")
                mGalleryAdapter?.setMedia(list)
                coverVideo.visibility = View.GONE
                vp_images.visibility = View.VISIBLE
                showGalleryNumber(1, list.size)
            }
        }
        // Reuses the existing fragment by changing its blog id. Otherwise one is created and added
        // with that id, and 0 is used when the post has no id.
        if (mCommentDetailFragment != null)
            mCommentDetailFragment?.setBlogId(bean?.id ?: 0)
        else
            addCommentFragment(bean?.id ?: 0)
        // Cleared before the detail request so an unlike sent before the reply does not use the
        // previous post's favor id.
        mIsFavorBean = null
        getCommunityDetail(bean?.id ?: 0)
    }

    /**
     * Builds "position/length", for example "2/5", and gives SpannableUtil the range from 0 to the
     * slash's index, which covers only the position digits, with the font_small size.
     */
    private fun showGalleryNumber(position: Int, length: Int) {
        if (tv_photo_number.visibility == View.GONE)
            tv_photo_number.visibility = View.VISIBLE
        var text = "$position/$length"
        val index = text.lastIndexOf("/")
        val sizeSpan = resources.getDimension(R.dimen.font_small).toInt()
        var spanText = SpannableUtil.setSpannableSize(text, sizeSpan, 0, index)
        tv_photo_number.text = spanText
    }

    /**
     * Requests the first page of the user's posts. On success it starts upDateMedia and
     * refreshUserInfo, both asynchronous, so their replies may arrive in either order. The loading
     * view is hidden on completion, even after an error.
     */
    private fun firstLoad() {
        mCommunityRepository?.getCommunityList(mUserId, page, size, object : DataListCallBack<CommunityBean>() {
            override fun onSuccess(data: ListData<CommunityBean>?) {
                upDateMedia(data?.list as ArrayList<CommunityBean>?)
                refreshUserInfo()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@CommunityCollectActivity, response?.info)
            }

            override fun onComplete() {
                baseLoadingView.hideLoading()
            }
        })
    }

    /**
     * Fetches the detail of the current post id, or 0 when there is none. If the list is not empty
     * and its first item has the same id, that item is shown. Otherwise the detail is put at the
     * front and shown: with intent post 7 and a list starting at 9, the strip becomes 7, 9 and so
     * on. Without a detail, the first item or the card is used.
     */
    private fun upDateMedia(beans: ArrayList<CommunityBean>?) {
        mCommunityRepository?.getCommunityDetail(mCurrentCommunityBean?.id ?: 0, object : DataCallBack<CommunityBean> {
            override fun onSuccess(data: CommunityBean?) {
                if (data != null) {
                    if ((beans?.size ?: 0) > 0) {
                        val bean: CommunityBean? = if (beans != null) beans[0] else null
                        val id = data.id
                        if (bean != null && id == bean.id) {
                            switchMedia(bean)
                        } else {
                            beans?.add(0, data)
                            switchMedia(data)
                        }
                    } else {
                        beans?.add(0, data)
                        switchMedia(data)
                    }
                } else {
                    // With no detail, the first list item becomes current; with neither, the empty
                    // layout is shown, whether or not the profile has answered first.
                    if ((beans?.size ?: 0) > 0) {
                        val bean: CommunityBean? = if (beans != null) beans[0] else null
                        switchMedia(bean)
                    } else {
                        mIsShowDefaultLayout = (beans?.size ?: 0) <= 0
                        showDefaultLayout(mIsShowDefaultLayout)
                        refreshTopIcon()
                    }
                }
                // A null list leaves the strip adapter as it was, even when a detail was shown.
                if (beans != null)
                    mMediaGalleryAdapter?.setDate(beans)
            }

            // An error shows the server text and then takes the same fallback as a missing detail.
            override fun onError(response: ApiErrorBean?) {
                toast(this@CommunityCollectActivity, response?.info)
                onSuccess(null)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Replaces the current post with the detail, which becomes null if the data is null. A
     * non-null isFavor means liked, and its record is kept for unLike.
     */
    private fun getCommunityDetail(id: Int) {
        mCommunityRepository?.getCommunityDetail(id, object : DataCallBack<CommunityBean> {
            override fun onSuccess(data: CommunityBean?) {
                mCurrentCommunityBean = data
                if (data?.isFavor == null) {
                    mLikeStatus = false
                    seLikeStatus(mLikeStatus)
                } else {
                    mLikeStatus = true
                    seLikeStatus(mLikeStatus)
                }
                mIsFavorBean = data?.isFavor
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@CommunityCollectActivity, response?.info)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Chooses the red icon when liked, or the theme's outline icon when not. It posts
     * FreshCommunityListEvent on every call, including the first state load after each switch.
     */
    private fun seLikeStatus(like: Boolean) {
        if (like) {
            iv_like.setImageResource(R.drawable.ic_video_detail_like_red)
        } else {
            if (mIsBlackTheme) {
                iv_like.setImageResource(R.drawable.ic_video_detail_like_white)
            } else {
                iv_like.setImageResource(R.drawable.ic_video_detail_like_black)
            }
        }
        EventBus.getDefault().post(FreshCommunityListEvent())
        mLikeStatus = like
    }

    /**
     * mode 1 is sent with the post id as feedId. The returned favor record is stored so a later
     * unlike can send its id.
     */
    private fun like(communityId: Int) {
        var postLikeCommunityBean = PostLikeCommunityBean()
        postLikeCommunityBean.feedId = communityId
        postLikeCommunityBean.mode = 1
        mCommunityRepository?.likeCommunity(postLikeCommunityBean, object : DataCallBack<IsFavorBean> {
            override fun onSuccess(data: IsFavorBean?) {
                mIsFavorBean = data
                mLikeStatus = true
                seLikeStatus(mLikeStatus)
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@CommunityCollectActivity, response?.info)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Sends the stored favor id, or 0 when none is known. Only success clears the like state.
     */
    private fun unLike() {
        mCommunityRepository?.unLikeCommunity(mIsFavorBean?.id ?: 0, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                mLikeStatus = false
                seLikeStatus(mLikeStatus)
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@CommunityCollectActivity, response?.info)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * The comment carries the post id, the text, the signed-in user's profile id and the fixed
     * "PYQ" tag. Success posts RefreshCommentEvent and a toast.
     */
    private fun sendComment(id: Int, content: String) {
        var commentPostBean = PublishCommentPostBean(id, content, AccountRepository.getUserProfiles().id, "PYQ")
        mCommunityRepository?.sendComment(commentPostBean, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                EventBus.getDefault().post(RefreshCommentEvent())
                toast(this@CommunityCollectActivity,"已发送")
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@CommunityCollectActivity, response?.info)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Adds the fragment under the tag that onCreate looks up. commitAllowingStateLoss lets the add
     * run from network callbacks even after the state has been saved.
     */
    private fun addCommentFragment(topId: Int) {
        mCommentDetailFragment = CommentDetailFragment.getInstance(topId, Constants.COMMENT_COMMUNITY)
        supportFragmentManager.beginTransaction().add(R.id.fl_content, mCommentDetailFragment!!, "CommentDetailFragment").commitAllowingStateLoss()
    }

    /**
     * Login and logout both refetch the owner profile, since the follow state and top icons depend
     * on who is signed in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogOut(event: LogoutEvent) {
        refreshUserInfo()
    }

    private fun verifyommunity(id: Int){
    }

    /**
     * Unregisters mContext, the same object registered in onCreate, and disposes pending
     * observers. It then releases the repositories and all players, removes the voice listener and
     * clears Glide's memory cache.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(mContext)
        cancelDisposableObserver()
        mCommunityRepository?.onDestroy()
        mSocialProfilesRepository?.onDestroy()
        mRechargeRepository?.onDestroy()
        mLiveRepository?.onDestroy()
        coverVideo.release()
        GSYVideoManager.releaseAllVideos()
        GSYVideoADManager.releaseAllVideos()
        cancelDisposableObserver()
        registerMsgMuteObserver(false)
        GlideApp.get(mContext).clearMemory()
    }

    companion object {
        /**
         * The post is passed as JSON text built by GsonUtil, and onCreate parses it back. A null
         * post is serialized as given.
         */
        fun start(userId: Int, userName: String, communityBean: CommunityBean?, context: Context) {
            var intent = Intent(context, CommunityCollectActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("userName", userName)
            intent.putExtra("communityBean", GsonUtil.objectToJson(communityBean))
            context.startActivity(intent)
        }
    }
}
