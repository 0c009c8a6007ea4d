/*
 * Lets the user compose and publish a community post of one of three kinds: images, a video with a
 * cover, or text only, chosen by an intent extra that the companion launcher functions set. On
 * create it binds to OssUploadsService. When the send button is pressed, images or the video are
 * uploaded through that service, and the listener's onFinal callback, keyed by a request code,
 * turns the returned OSS paths into a PostCommunityBean that CommunityRepository sends. A video
 * post is two chained uploads, the cover first and then the video file, with the cover path kept
 * in a field until the second upload finishes. On success the activity posts EventBus events so
 * other screens refresh and then finishes; onDestroy unbinds the service and releases the
 * repository.
 */
package cn.evmerix.feiyu.ui.recall

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.base.util.GsonUtil
import cn.evmerix.base.util.InputManager
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.community.MediasBean
import cn.evmerix.data.data.bean.community.PostCommunityBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.generalProvider.CommunityRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.SelectPhotoRVAdapter
import cn.evmerix.feiyu.dialog.AlertDialog
import cn.evmerix.feiyu.event.FreshenRecallAlbumEvent
import cn.evmerix.feiyu.event.UpDateCommunityEvent
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import cn.evmerix.feiyu.photo.PhotoPickerHelper
import cn.evmerix.feiyu.toast
import cn.evmerix.libOss.oss.OssUploadBean
import cn.evmerix.libOss.oss.OssUploadType
import cn.evmerix.libOss.oss.OssUploadsService
import kotlinx.android.synthetic.main.activity_send_community.*

import java.io.File

import org.greenrobot.eventbus.EventBus

class SendCommunityActivity : BaseHeadActivity() {
    /**
     * Holds IMAGE, VIDEO or TXT from the intent and selects both the layout branch in onCreate and
     * the sender called by the send button.
     */
    private var mType: Int = 0
    /**
     * Set asynchronously by MyConn.onServiceConnected, so it stays null until the binding
     * completes, and every call on it is a safe call.
     */
    var mOssUploadsService: OssUploadsService? = null
    var mInitService: Intent? = null
    var mMyConn: MyConn? = null

    var mVideoPath = ""
    private var mVideoCoverPath = ""
    /**
     * OSS path of the uploaded cover, kept between the cover stage and the video stage of onFinal
     * so that postVideo can use both paths.
     */
    var mVideoUpLoadCoverUrl = ""
    var mVideoUpLoadUrl = ""
    private val mCommunityRepository = CommunityRepository()
    private var mSelectPhotoRVAdapter: SelectPhotoRVAdapter? = null
    private var mImagePaths: List<String>? = null
    /**
     * Request codes passed to startUpload and handed back in the listener callbacks, where onFinal
     * compares them to tell which upload stage has finished.
     */
    val UPLOAD_IMAGE = 220
    val UPLOAD_VIDEO = 188
    val UPLOAD_VIDEO_COVER = 222


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_community)
        initHead()
        initService()
        // Falls back to -1 when the extra is missing, and -1 matches none of the branches here or
        // in the send handler.
        mType = intent.getIntExtra(TYPE, -1)
        if (mType == IMAGE) {
            ry_select_photo.visibility = View.VISIBLE
            iv_video_cover.visibility = View.GONE
            // The image list arrives as a JSON array string written by sendImages and is parsed
            // back into paths here.
            mImagePaths = GsonUtil.fromJsonArray<String>(intent.getStringExtra(TYPE_IMAGE), String::class.java)
            initSelectPhotoAlbum()
        } else if (mType == VIDEO) {
            // Both paths are local files set by sendVideo; the cover is shown at once, and the two
            // files are uploaded only when the user sends.
            mVideoPath = intent.getStringExtra(TYPE_VIDEO)
            mVideoCoverPath = intent.getStringExtra(TVPE_VIDEO_COVER)
            ry_select_photo.visibility = View.GONE
            iv_video_cover.visibility = View.VISIBLE
            ImageLoaderHelper.loadLocalImage(this, File(mVideoCoverPath), iv_video_cover)
        } else if (mType == TXT) {
            ry_select_photo.visibility = View.GONE
            iv_video_cover.visibility = View.GONE
        }

    }


    fun initHead() {
        baseHeadView.showTitle("发布")
        baseHeadView.changeTitleRightTextColor(ContextCompat.getColor(this, R.color.blue))
        // The send handler shows the progress dialog before dispatching on mType; each sender's
        // callbacks are responsible for dismissing it later.
        baseHeadView.showHeadRightButton("发送") {
            showProgressDialog("请稍后")
            if (mType == IMAGE) {
                sendImageCommunity()
            } else if (mType == VIDEO) {
                sendVideoCommunity()
            } else if (mType == TXT) {
                sendTxt()
            }
            // The soft keyboard is hidden after the send is dispatched, whatever the post type.
            InputManager.getInstances(mContext).hideSoftInput(ed_input)
        }
        // The header back button only asks for confirmation; the activity finishes only if the
        // right-hand button of the dialog is chosen.
        baseHeadView.showBackButton {
            AlertDialog().setContent("是否放弃本次编辑")
                    .setLeftButton("取消", object : AlertDialog.LeftListener {
                        override fun onListener(dialog: BaseDialog) {
                            dialog.dismiss()
                        }
                    })
                    .setRightButton("确定", object : AlertDialog.RightListener {
                        override fun onListener(dialog: BaseDialog) {
                            finish()
                        }
                    })
                    .init().show(supportFragmentManager)
        }
    }

    private fun initService() {
        if (mMyConn == null) {
            mMyConn = MyConn()
        }
        mInitService = Intent(mContext, OssUploadsService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not already running, and the binder then
        // reaches MyConn.
        mContext.bindService(mInitService, mMyConn, Context.BIND_AUTO_CREATE)
    }

    private fun initSelectPhotoAlbum() {
        ry_select_photo.layoutManager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        ry_select_photo.itemAnimator = DefaultItemAnimator()
        mSelectPhotoRVAdapter = SelectPhotoRVAdapter(mContext, object : SelectPhotoRVAdapter.OnPhotoAddListener {
            override fun onPhotoAdd(maxPhoto: Int) {
                // Opens the picker in multi-image mode with request code 118, capped at the count
                // the adapter passes; the picked images come back in onActivityResult.
                PhotoPickerHelper.chooseMedia(this@SendCommunityActivity, 118, maxPhoto, PhotoPickerHelper.Mode.MULTI_IMG)
            }
        })
        ry_select_photo.adapter = mSelectPhotoRVAdapter
        // Seeds the grid with the paths parsed from the intent; onActivityResult later appends to
        // this same photoList.
        mSelectPhotoRVAdapter?.photoList = mImagePaths
        mSelectPhotoRVAdapter?.notifyDataSetChanged()
    }

    private fun sendImageCommunity() {
        // An empty, non-null list skips the upload and posts with no media. Otherwise, with three
        // paths for example, all three go up in one startUpload call under UPLOAD_IMAGE.
        if (mSelectPhotoRVAdapter != null && mSelectPhotoRVAdapter?.photoList != null && mSelectPhotoRVAdapter?.photoList!!.size == 0) {//不选图片发送
            postImage(null)
            return
        }
        setUpLoadListener()
        val photoList = mSelectPhotoRVAdapter?.photoList
        // The user id is used as the upload owner. If the service has not connected yet, the safe
        // call skips the upload.
        mOssUploadsService?.startUpload(AccountRepository.getUserProfiles().id.toString(), photoList?.toTypedArray(), OssUploadType.IMAGE, UPLOAD_IMAGE)
    }

    private fun sendVideoCommunity() {
        val path = ArrayList<String>()
        // Only the cover goes up here, as an IMAGE upload; onFinal starts the video upload once
        // UPLOAD_VIDEO_COVER completes.
        path.add(mVideoCoverPath)
        showProgressDialog("正在上传...")
        setUpLoadListener()
        mOssUploadsService?.startUpload(AccountRepository.getUserProfiles().id.toString(), path.toTypedArray(), OssUploadType.IMAGE, UPLOAD_VIDEO_COVER)
    }

    private fun sendTxt() {
        val content = ed_input.text.toString()
        val bean = PostCommunityBean().apply {
            setContent(content)
        }
        // A text post carries only the typed content, with no media or cover.
        mCommunityRepository.sendCommunity(bean, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                dismissProgressDialog()
                EventBus.getDefault().post(UpDateCommunityEvent())
                toast(this@SendCommunityActivity, "已发布")
                finish()
            }

            override fun onError(response: ApiErrorBean?) {
                // Errors only show the server message; the progress dialog is dismissed in
                // onComplete.
                toast(this@SendCommunityActivity, response?.info)
            }

            override fun onComplete() {
                dismissProgressDialog()

            }
        })
    }

    /**
     * Receives null when no photos were chosen, or the OSS paths collected in onFinal.
     */
    fun postImage(imageUrls: ArrayList<MediasBean>?) {
        val content = ed_input.text.toString()
        val bean = PostCommunityBean().apply {
            setContent(content)
            setMedias(imageUrls)
        }
        // The first media URI becomes the cover; with three uploaded images, medias holds three
        // entries and the cover is the first entry's ossPath.
        if (imageUrls != null && imageUrls.size > 0) {
            val mediasBean = imageUrls.get(0)
            bean.setCoverImage(mediasBean.getUri())

        }

        mCommunityRepository.sendCommunity(bean, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                dismissProgressDialog()
                EventBus.getDefault().post(UpDateCommunityEvent())
                // Only image posts post FreshenRecallAlbumEvent; text and video posts post only
                // UpDateCommunityEvent.
                EventBus.getDefault().post(FreshenRecallAlbumEvent())//回忆刷新
                // The service's upload listener is cleared only after the post succeeds, so a
                // failed post keeps it set.
                mOssUploadsService?.clearUploadListener()
                toast(this@SendCommunityActivity, "已发布")
                finish()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@SendCommunityActivity, response?.info)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    /**
     * Both arguments are OSS paths: the cover from the UPLOAD_VIDEO_COVER stage and the video from
     * the UPLOAD_VIDEO stage.
     */
    fun postVideo(videoCoverPath: String, videoPath: String) {
        val content = ed_input.text.toString()
        val bean = PostCommunityBean().apply {
            setContent(content)
            setVideo(videoPath)
            setCoverImage(videoCoverPath)
        }
        mCommunityRepository.sendCommunity(bean, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                dismissProgressDialog()
                EventBus.getDefault().post(UpDateCommunityEvent())
                mOssUploadsService?.clearUploadListener()
                toast(this@SendCommunityActivity, "已发布")
                finish()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@SendCommunityActivity, response?.info)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }


    /**
     * Casts the binder to OssUploadsService.MyBinder and stores the service it returns, which
     * every upload call depends on.
     */
    inner class MyConn : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val myBinder = service as OssUploadsService.MyBinder
            mOssUploadsService = myBinder.getService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }

    }

    /**
     * Called before each startUpload so the callbacks are in place; progress and per-item success
     * are ignored, and only onFinal and onFail act.
     */
    private fun setUpLoadListener() {
        mOssUploadsService?.setListener(object : OssUploadsService.UploadListener {
            override fun onProgress(index: Int, progress: Float, requestCode: Int) {

            }

            override fun onSuccess(index: Int, ossUploadBean: OssUploadBean?, requestCode: Int) {


            }

            // Runs its work on the UI thread because each branch either posts to the repository,
            // which touches views and dialogs, or starts the next upload.
            override fun onFinal(ossUploadBeanList: MutableList<OssUploadBean>?, requestCode: Int) {

                // Images are posted directly; a video uploads its cover first, then the video itself
                runOnUiThread {
                    // Every uploaded image becomes a MediasBean of type 0 holding its ossPath, in
                    // the order of the returned list.
                    if (requestCode == UPLOAD_IMAGE) {
                        val imageUrls = ArrayList<MediasBean>()
                        ossUploadBeanList?.forEach {
                            val bean = MediasBean()
                            bean.setUri(it.ossPath)
                            bean.setType(0)
                            imageUrls.add(bean)
                        }
                        postImage(imageUrls)
                    } else if (requestCode == UPLOAD_VIDEO_COVER) {
                        // Takes the first result's path, or an empty string when the list is null,
                        // and then uploads the video under UPLOAD_VIDEO.
                        mVideoUpLoadCoverUrl = ossUploadBeanList?.get(0)?.ossPath ?: ""
                        val path = ArrayList<String>()
                        path.add(mVideoPath)
                        mOssUploadsService?.startUpload(AccountRepository.getUserProfiles().id.toString(), path.toTypedArray(), OssUploadType.VIDEO, UPLOAD_VIDEO)
                    } else if (requestCode == UPLOAD_VIDEO) {
                        // The final stage: the saved cover path and this video path are both sent
                        // through postVideo.
                        mVideoUpLoadUrl = ossUploadBeanList?.get(0)?.ossPath ?: ""
                        postVideo(mVideoUpLoadCoverUrl, mVideoUpLoadUrl)
                    }


                }

            }

            // The toast joins the message, the word code and the request code; for example, a
            // cover failure with info "timeout" shows "timeoutcode222", and a null info shows
            // "nullcode222".
            override fun onFail(index: Int, info: String?, requestCode: Int) {
                runOnUiThread {
                    dismissProgressDialog()
                    toast(this@SendCommunityActivity, info + "code" + requestCode)
                }
                Log.d("oss onFail", info + "code" + requestCode)
            }
        })
    }

    /**
     * A null result returns early, so the picker's result is read only when data is present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        // Only a successful result for the picker's request code 118 is used; the compressed paths
        // are then appended to the grid's list in place.
        if (resultCode == Activity.RESULT_OK && 118 == requestCode) {
            val paths = PhotoPickerHelper.getCompressImg(this, data)
            if (paths.isNotEmpty() && mSelectPhotoRVAdapter != null) {
                mSelectPhotoRVAdapter?.photoList?.addAll(paths)
                mSelectPhotoRVAdapter?.notifyDataSetChanged()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // mMyConn is never null here, because onCreate always calls initService, which creates it.
        unbindService(mMyConn)
        mCommunityRepository.onDestroy()
    }

    /**
     * The launcher functions write the same extra keys that onCreate reads, so the keys and the
     * type values must stay in step with it.
     */
    companion object {
        private val TYPE_IMAGE = "TYPE_IMAGE"
        private val TYPE_VIDEO = "TYPE_VIDEO"
        private val TVPE_VIDEO_COVER = "TVPE_VIDEO_COVER"
        private val TYPE = "type"
        val IMAGE = 2//图文
        val VIDEO = 3//视频
        val TXT = 4//文字

        /**
         * The paths are stored as a JSON string under TYPE_IMAGE; type should be IMAGE for
         * onCreate to read them.
         */
        fun sendImages(context: Context, type: Int, urls: ArrayList<String>) {
            val intent = Intent(context, SendCommunityActivity::class.java)
            intent.putExtra(TYPE_IMAGE, GsonUtil.objectToJson(urls))
            intent.putExtra(TYPE, type)
            context.startActivity(intent)

        }

        /**
         * Stores the local video and cover paths that onCreate reads when type is VIDEO.
         */
        fun sendVideo(context: Context, type: Int, videoUrl: String, videoCover: String) {
            val intent = Intent(context, SendCommunityActivity::class.java)
            intent.putExtra(TYPE_VIDEO, videoUrl)
            intent.putExtra(TVPE_VIDEO_COVER, videoCover)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)
        }

        /**
         * Sets only the type, which suits TXT because that branch reads no media extras.
         */
        fun send(context: Context, type: Int) {
            val intent = Intent(context, SendCommunityActivity::class.java)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)

        }
    }


}
