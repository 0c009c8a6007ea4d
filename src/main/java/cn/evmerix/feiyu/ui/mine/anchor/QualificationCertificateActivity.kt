/*
 * Collects certificate photos for an expert-anchor application and sends the application after
 * uploading its images through a bound upload service. The application bean arrives as JSON in the
 * launch intent. Four uploads run one at a time: each is started from the listener's onFinal for
 * the previous request code, which first writes the returned OSS path into the bean. After the
 * certificate batch, apply sends the bean through the repository, and the success dialog posts a
 * refresh event and closes the screen. The service reference is set only once binding completes,
 * so submit does nothing before then.
 */
package cn.evmerix.feiyu.ui.mine.anchor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.base.util.CommonUtil
import cn.evmerix.base.util.GsonUtil
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.live.ApplyExpertBean
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.SelectApplyMediaAdapter
import cn.evmerix.feiyu.dialog.CommonDialog
import cn.evmerix.feiyu.event.FreshSpecialtyStatusEvent
import cn.evmerix.feiyu.photo.PhotoPickerHelper
import cn.evmerix.feiyu.toast
import cn.evmerix.libOss.oss.OssUploadBean
import cn.evmerix.libOss.oss.OssUploadType
import cn.evmerix.libOss.oss.OssUploadsService
import cn.evmerix.view.divideritemdecoration.ItemOffsetDecoration
import com.bilibili.boxing.Boxing
import kotlinx.android.synthetic.main.activity_qualification_certificate.*
import org.greenrobot.eventbus.EventBus

class QualificationCertificateActivity : BaseHeadActivity() {

    /**
     * These request codes tag each upload so onFinal can tell which stage just finished. They must
     * stay distinct from each other, or the chain would take the wrong branch.
     */
    private val UPLOAD_CAR_IMAGE_FRONT = 0x21
    private val UPLOAD_CAR_IMAGE_REVERSE = 0x2C
    private val UPLOAD_BG_IMAGE = 0x0B
    private val UPLOAD_CERTIFICATE = 0x37

    /**
     * Stays null until onServiceConnected runs; submit relies on this to ignore taps made before
     * the bind completes.
     */
    var mOssUploadsService: OssUploadsService? = null
    private var mMyConn: MyConn? = null

    var mUserSocialProfileBean: SocialProfileBean? = null
    var mApplyExpertBean: ApplyExpertBean? = null

    private var mSelectPhotoApter: SelectApplyMediaAdapter? = null
    /**
     * Local compressed paths of the picked certificate images, in the order they were picked. This
     * list is uploaded as the last batch.
     */
    private val photoUrl = ArrayList<String>()

    private var mSocialProfilesRepository: SocialProfilesRepository? = null
    var frontCarUrlOssPath: String = ""
    var reverseCarUrlOssPath: String = ""

    companion object {
        /**
         * The bean is passed as a JSON string under "applyExpertBean"; onCreate and submit both
         * parse that same extra back.
         */
        fun start(context: Context, applyExpertBean: ApplyExpertBean) {
            val intent = Intent(context, QualificationCertificateActivity::class.java)
            intent.putExtra("applyExpertBean", GsonUtil.objectToJson(applyExpertBean))
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qualification_certificate)

        mUserSocialProfileBean = AccountRepository.getUserProfiles()
        mSocialProfilesRepository = SocialProfilesRepository()
        mApplyExpertBean = GsonUtil.jsonToBean(
            intent.getStringExtra("applyExpertBean"),
            ApplyExpertBean::class.java)

        initHead()
        // Binding starts here and completes asynchronously, so the upload service may still be
        // null when the layout first appears.
        initService()
        initList()
        btn_submit.setOnClickListener {
            submit()
        }
    }

    fun initHead() {
        baseHeadView.showTitle("资格证书认证")
        baseHeadView.showBackButton {
            finish()
        }
    }

    private fun initService() {
        if (mMyConn == null) mMyConn = MyConn()
        val intent = Intent(this@QualificationCertificateActivity, OssUploadsService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running; the binding is released in
        // onDestroy.
        bindService(intent, mMyConn, Context.BIND_AUTO_CREATE)
    }

    private fun initList() {
        ry_select_photo.addItemDecoration(
                ItemOffsetDecoration(CommonUtil.convertDpToPixel(2f, this).toInt()))
        // Three columns; together with the limit of 6 below, at most two rows of pictures are
        // shown.
        ry_select_photo.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        ry_select_photo.isNestedScrollingEnabled = false
        mSelectPhotoApter = SelectApplyMediaAdapter(this, object : SelectApplyMediaAdapter.Listener {
            override fun onAdd(maxLength: Int) {
                // Request code 100 is the one onActivityResult checks. maxLength comes from the
                // adapter, so the picker can offer no more slots than remain.
                PhotoPickerHelper.chooseMedia(this@QualificationCertificateActivity, 100, maxLength, PhotoPickerHelper.Mode.MULTI_IMG)
            }

            override fun onDelete(pos: Int) {
            }
        })
        mSelectPhotoApter?.setMaxLength(6)
        mSelectPhotoApter?.photos = photoUrl
        mSelectPhotoApter?.adapterType = 2
        ry_select_photo?.adapter = mSelectPhotoApter
        mSelectPhotoApter?.notifyDataSetChanged()
    }

    private fun submit() {
        // This dialog is dismissed from apply's onComplete or when an upload fails, so it stays
        // up until the whole chain has reached the create request or stopped.
        if (mOssUploadsService == null) return
        // The bean is parsed again from the intent so every attempt starts from the original local
        // paths. Without this, a retry after a partial failure would try to upload OSS paths
        // already written by onFinal.
        mApplyExpertBean = GsonUtil.jsonToBean(
            intent.getStringExtra("applyExpertBean"),
            ApplyExpertBean::class.java)
        showProgressDialog("上传中")
        // Only the background image goes first. The remaining uploads are chained from onFinal, so
        // this call returns before any upload has finished.
        mOssUploadsService?.startUpload(
                mUserSocialProfileBean?.id.toString(),
                arrayOf(
                        mApplyExpertBean?.bgImage),
                OssUploadType.IMAGE, UPLOAD_BG_IMAGE)
    }

    /**
     * Called only from the certificate branch of onFinal, after every image field in the bean
     * holds an OSS path.
     */
    internal fun apply() {
        mSocialProfilesRepository?.createExpertAnchor(mApplyExpertBean,
            object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                CommonDialog()
                    .setTitle("申请提交成功")
                    .setContent("我们已经收到您的资料申请，将会在3个工作日内审核完毕，请耐心等待")
                    .setSingleMode(true)
                    .setOnSingButtonListener(
                        "知道啦",
                        object : CommonDialog.OnSingButtonListener {
                            override fun onSingButtonListener(dialog: BaseDialog) {
                                // The event is posted before finish so that subscribers can
                                // refresh the application status of the screen the user returns
                                // to.
                                EventBus.getDefault().post(FreshSpecialtyStatusEvent())
                                dialog.dismiss()
                                finish()
                            }
                        })
                    .init()
                    .show(supportFragmentManager)
            }

            override fun onError(response: ApiErrorBean?) {
                // Only a toast is shown; the screen stays open so the user can submit again.
                toast(this@QualificationCertificateActivity, response?.info)
            }

            override fun onComplete() {
                // Runs after either outcome, so the progress dialog from submit is closed whether
                // the request succeeds or fails.
                dismissProgressDialog()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 100) {
            // getResult gives null when the picker is cancelled. In that case nothing is added,
            // but the adapter refresh and button state below still run.
            Boxing.getResult(data)?.let {
                // New picks are appended, not substituted: picking 2 and then 3 images leaves 5 in
                // the list.
                photoUrl.addAll(
                    PhotoPickerHelper.getCompressImg(this, it)
                )
            }
            mSelectPhotoApter?.photos = photoUrl
            mSelectPhotoApter?.notifyDataSetChanged()
            // Submit is enabled only when at least one certificate photo has been picked.
            btn_submit.isEnabled = photoUrl.size > 0
        }
    }

    inner class MyConn : ServiceConnection {
        override fun onServiceConnected(name: ComponentName,
                                        service: IBinder) {
            // The cast assumes the binder comes from OssUploadsService in this process.
            mOssUploadsService = (service as OssUploadsService.MyBinder).service
            mOssUploadsService?.setListener(object : OssUploadsService.UploadListener {
                override fun onProgress(i: Int, progress: Float, requestCode: Int) {

                }

                // Uploads run one after another: background, ID card front, ID card back, certificates, then the application is sent
                override fun onFinal(
                    ossUploadBeanList: List<OssUploadBean>,
                    requestCode: Int
                ) {
                    // Every branch reads ossUploadBeanList[0] or iterates the list, so an empty
                    // result is skipped here and no further upload or request starts.
                    if (ossUploadBeanList.isNotEmpty()) {
                        if (requestCode == UPLOAD_BG_IMAGE) {
                            // Each single-image stage overwrites a local path with its OSS path,
                            // then starts the next upload using the next field of the bean.
                            mApplyExpertBean?.bgImage = ossUploadBeanList[0].ossPath
                            mOssUploadsService?.startUpload(
                                mUserSocialProfileBean?.id?.toString(),
                                arrayOf(
                                    mApplyExpertBean?.idCardP1),
                                OssUploadType.IMAGE, UPLOAD_CAR_IMAGE_FRONT)
                        } else if (requestCode == UPLOAD_CAR_IMAGE_FRONT) {
                            mApplyExpertBean?.idCardP1 = ossUploadBeanList[0].ossPath
                            mOssUploadsService?.startUpload(
                                mUserSocialProfileBean?.id?.toString(),
                                arrayOf(
                                    mApplyExpertBean?.idCardP2),
                                OssUploadType.IMAGE,UPLOAD_CAR_IMAGE_REVERSE)
                        } else if (requestCode == UPLOAD_CAR_IMAGE_REVERSE) {
                            mApplyExpertBean?.idCardP2 = ossUploadBeanList[0].ossPath
                            // The certificate batch uploads every picked photo in one call, so
                            // onFinal receives one result for each photo.
                            mOssUploadsService?.startUpload(
                                mUserSocialProfileBean?.id?.toString(),
                                photoUrl.toTypedArray(),
                                OssUploadType.IMAGE, UPLOAD_CERTIFICATE)
                        } else if (requestCode == UPLOAD_CERTIFICATE) {
                            val list = ArrayList<String>()
                            // OSS paths are collected in the order of the returned list, which
                            // becomes the order of certPics.
                            for (bean in ossUploadBeanList) {
                                list.add(bean.ossPath)
                            }
                            mApplyExpertBean?.certPics = list
                            apply()
                        }
                    }

                }

                override fun onSuccess(i: Int, ossUploadBean: OssUploadBean,
                                       requestCode: Int) {

                }

                override fun onFail(i: Int, str: String, requestCode: Int) {
                    // Wrapped in runOnUiThread so the dialog and toast touch views on the main
                    // thread, whatever thread the service reports failures on. Failure at any
                    // stage stops the chain there.
                    runOnUiThread {
                        dismissProgressDialog()
                        toast(this@QualificationCertificateActivity, str)
                    }
                }
            })
        }

        override fun onBindingDied(name: ComponentName) {

        }

        override fun onServiceDisconnected(name: ComponentName) {

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding made in initService. The repository is then told to clean up, so no
        // callback from it should outlive the screen.
        unbindService(mMyConn)
        mSocialProfilesRepository?.onDestroy()
    }
}
