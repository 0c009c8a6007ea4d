/*
 * Shows the signed-in user's photo album as a paged list grouped by calendar day, with an edit
 * mode that reveals print, delete, select-all and share actions for checked photos. onViewCreated
 * registers with EventBus, binds OssUploadsService, builds the list, wires listeners and loads
 * page 0. firstLoad and loadMore both call getMyPhotoAlbumList with the shared pager counter,
 * which moves forward only when a response reports another page. Images picked in onActivityResult
 * go through a confirm dialog and an OSS upload, whose onFinal collects the paths into imgUrl,
 * then sendGalleryList and a reload. Login, logout and album-refresh events clear or reload the
 * list, and onDestroyView unregisters, unbinds and clears the shared photo listener.
 */
package cn.evmerix.feiyu.ui.recall

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.evmerix.base.base.BaseHeadFragment
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.community.PhotoAlbumBean
import cn.evmerix.data.data.bean.community.PostDeletePhotoList
import cn.evmerix.data.data.bean.community.PostGalleryBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.CommunityRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.recall.RecallAlbumAdapter
import cn.evmerix.feiyu.bean.AlbumBean
import cn.evmerix.feiyu.event.FreshenRecallAlbumEvent
import cn.evmerix.feiyu.event.LoginEvent
import cn.evmerix.feiyu.event.LogoutEvent
import cn.evmerix.feiyu.listener.ListenerImpl
import cn.evmerix.feiyu.listener.OnPhotoUpdateStateListener
import cn.evmerix.feiyu.photo.PhotoPickerHelper
import cn.evmerix.feiyu.toast
import cn.evmerix.feiyu.ui.LoginDialogActivity
import cn.evmerix.libOss.oss.OssUploadBean
import cn.evmerix.libOss.oss.OssUploadType
import cn.evmerix.libOss.oss.OssUploadsService
import cn.evmerix.libUmeng.helper.ShareHelper

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.fragment_photo_album.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoAlbumFragment : BaseHeadFragment() {

    /**
     * When true, the adapter is in edit mode and the ll_layout action bar is visible; it starts
     * from the "mode" argument.
     */
    private var mModeEdit = false
    private var mRecallAlbumAdapter: RecallAlbumAdapter? = null
    private var mCommunityRepository: CommunityRepository? = null
    /**
     * Page index for the next request: firstLoad resets it to 0, and each response with isHasNext
     * moves it up by one, e.g. first page has more → 1, so loadMore asks for page 1.
     */
    var pager = 0
    var size = 20
    private var mCalendar: Calendar? = null
    private var mMyConn: MyConn? = null
    private var mOssUploadsService: OssUploadsService? = null
    /**
     * Set by onActivityResult or setLocalImagePath and read by showAddDialog when the upload
     * starts.
     */
    private var localImagePath: ArrayList<String>? = null
    /**
     * Filled in onFinal with the OSS path of each upload result, then read by upDateLoad.
     */
    internal var imgUrl: ArrayList<String> = ArrayList()
    /**
     * Passed to startUpload and checked in every upload callback, so results carrying another
     * request code are ignored here.
     */
    internal val UPLOAD_PHOTO = 130
    /**
     * Rebuilt from the checked photos on each washPhoto call and handed to WashPhotoActivity.
     */
    val mSubmitIds = ArrayList<PhotoAlbumBean>()

    /**
     * Called with each first-page response, before the list is updated; loadMore responses are not
     * forwarded.
     */
    private var mOnPhotoLoadListener: OnPhotoLoadListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_photo_album, container, false)
    }

    /**
     * initView must run before initListener and firstLoad, because both use the adapter, mModeEdit
     * and mCommunityRepository that it creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initService()
        initView()
        initListener()
        firstLoad()
    }


    fun initView() {
        // A missing argument or bundle leaves edit mode off.
        mModeEdit = arguments?.getBoolean("mode") ?: false
        mCalendar = Calendar.getInstance()
        mCommunityRepository = CommunityRepository()
        // 布局管理器
        val layoutManager = LinearLayoutManager(activity)
        ry_select_photo.layoutManager = layoutManager

        // 相册
        mRecallAlbumAdapter = activity?.let { RecallAlbumAdapter(it, ry_select_photo) }
        mRecallAlbumAdapter?.setHasStableIds(true)
        ry_select_photo.adapter = mRecallAlbumAdapter
        // The cast assumes the RecyclerView still has its default SimpleItemAnimator.
        val animator = ry_select_photo.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = true
        // 设置item选中监听
        mRecallAlbumAdapter?.setListener(object : RecallAlbumAdapter.OnItemListener {
            override fun onCheckListener(isCheck: Boolean, position: Int, checkPosition: Int) {
                mRecallAlbumAdapter?.selectCheck(isCheck, position, checkPosition)
            }
        })

        // Applies the starting mode so the action bar visibility matches it from the first frame.
        editMode(mModeEdit)
    }


    /**
     * 开启编辑模式
     */
    fun editMode(mode: Boolean) {
        this.mModeEdit = mode
        mRecallAlbumAdapter?.editMode(mModeEdit)
        showMenu()
    }


    private fun showMenu() {
        if (mModeEdit) {
            ll_layout?.visibility = View.VISIBLE
        } else {
            ll_layout?.visibility = View.GONE
        }
    }

    private fun initListener() {
        // 编辑模式
        if (!mModeEdit) {
            // Only the non-edit instance registers as the global photo listener; onDestroyView
            // clears it under the same condition.
            ListenerImpl.setOnPhotoListener(object : OnPhotoUpdateStateListener {
                override fun onEditModeClickListener(mode: Boolean) {
                    // The received value is treated as the current state and the opposite is
                    // applied: mode=false → album menu gets onUpdate(true) and editMode(true)
                    // leaves mModeEdit true.
                    mModeEdit = mode
                    ListenerImpl.getOnAlbumMenuListener()?.onUpdate(!mModeEdit)
                    editMode(!mModeEdit)
                }

                override fun onPhotoClick() {

                }

                override fun onPhotoLongClick() {

                }
            })
        }

        // 刷新
        swipe_refresh_layout.setOnRefreshListener { firstLoad() }


        btn_login.setOnClickListener { activity?.let { LoginDialogActivity.start(it) } }

        // 加载更多
        mRecallAlbumAdapter?.setOnLoadMoreListener { loadMore() }

        // 洗照片
        tv_print_photo.setOnClickListener { washPhoto() }

        // 刪除
        tv_delete.setOnClickListener { deletePhoto() }

        // 全选
        tv_all_check.setOnClickListener { mRecallAlbumAdapter?.allCheck(true) }

        // 分享
        tv_share.setOnClickListener { share() }

        // 去发送照片
        btn_send.setOnClickListener {
            // Nothing happens unless the parent fragment is a RecallFragment.
            parentFragment?.let {
                if (it is RecallFragment) {
                    it.openUploadPhoto()
                }
            }
        }
    }


    /**
     * Counts checked photos across every day group; a null adapter or entity list gives 0, so
     * false.
     */
    private fun isCheckItem(): Boolean {
        var count = 0
        mRecallAlbumAdapter?.entities?.forEach {
            it?.photoAlbumBeans?.forEach { photoAlbumBean ->
                if (photoAlbumBean.isCheck) {
                    count++
                }
            }
        }
        return count > 0
    }

    private fun washPhoto() {
        if (isCheckItem()) {
            // Cleared first so photos checked in an earlier attempt do not pile up.
            mSubmitIds.clear()
            mRecallAlbumAdapter?.entities?.forEach {
                it?.photoAlbumBeans?.forEach { photoAlbumBean ->
                    if (photoAlbumBean.isCheck) {
                        mSubmitIds.add(photoAlbumBean)
                    }
                }
            }

            // Caps the order at 9 photos: with 10 checked, a toast is shown and no activity opens.
            if (mSubmitIds.size > 9) {
                toast("最多选择9张")
                return
            }

            activity?.let {
                WashPhotoActivity.start(it, mSubmitIds)
            }
        } else {
            toast("请选择照片")
        }
    }

    private fun deletePhoto() {
        if (isCheckItem()) {
            // Entries are the photos' ids as they are, so a photo without an id adds null.
            val ids = ArrayList<Int?>()
            mRecallAlbumAdapter?.entities?.forEach {
                it?.photoAlbumBeans?.forEach { photoAlbumBean ->
                    if (photoAlbumBean.isCheck) {
                        ids.add(photoAlbumBean.id)
                    }
                }
            }
            delete(ids)
        } else {
            toast("请选择照片")
        }
    }

    private fun delete(ids: ArrayList<Int?>) {
        val deleteBean = PostDeletePhotoList()
        deleteBean.galleryIds = ids
        showProgressDialog("处理中")
        // On success it posts FreshenRecallAlbumEvent so other album views refresh, then reloads
        // this list from page 0.
        mCommunityRepository?.deletePhotoAlbum(deleteBean, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                EventBus.getDefault().post(FreshenRecallAlbumEvent())
                firstLoad()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(response?.info)
            }

            override fun onComplete() {
                // Runs after success or error, so the progress dialog closes in both cases.
                dismissProgressDialog()
            }
        })
    }


    private fun share() {
        // Sharing needs at least one checked photo; the share callbacks below take no action.
        if (!isCheckItem()) {
            toast("请选择照片")
           return
        }
        ShareHelper.openHelper(activity, "", "", "", "", object : UMShareListener {
            override fun onResult(platform: SHARE_MEDIA?) {

            }

            override fun onCancel(platform: SHARE_MEDIA?) {

            }

            override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {

            }

            override fun onStart(platform: SHARE_MEDIA?) {

            }

        })
    }


    private fun firstLoad() {

        // When logged out, shows the login placeholder, hides the empty-album placeholder, stops
        // the refresh spinner and returns without a request.
        if (!AccountRepository.isLogin()) {
            default_un_login_layout.visibility = View.VISIBLE
            this.default_un_send_layout!!.visibility = View.GONE
            swipe_refresh_layout?.isRefreshing = false
            return
        } else {
            default_un_login_layout.visibility = View.GONE
        }

        // Resets paging so a refresh always starts again from the first page.
        pager = 0
        mCommunityRepository?.getMyPhotoAlbumList(pager, size, object : DataListCallBack<PhotoAlbumBean>() {
            override fun onSuccess(data: ListData<PhotoAlbumBean>?) {
                mOnPhotoLoadListener?.onPhotoLoadListener(data)

                // The empty-album placeholder appears only for a non-null, empty list; a null list
                // hides it.
                if (data?.list != null && data.list?.size == 0) {
                    this@PhotoAlbumFragment.default_un_send_layout.visibility = View.VISIBLE
                } else {
                    this@PhotoAlbumFragment.default_un_send_layout.visibility = View.GONE
                }

                // 有其他页
                if (data != null && data.isHasNext) {
                    mRecallAlbumAdapter?.enableLoadMore()
                    pager++
                } else {
                    mRecallAlbumAdapter?.onLoadEnd()
                }

                // The page is grouped by day before it replaces the adapter's data; a null list
                // passes null through.
                val albumBeans = if (data?.list != null) groupsList(data.list!!) else null
                mRecallAlbumAdapter?.addFirstPagerData(albumBeans)
            }

            override fun onError(response: ApiErrorBean?) {
                toast(response?.info)
            }

            override fun onComplete() {
                // Stops the pull-to-refresh spinner whether the request succeeded or failed.
                swipe_refresh_layout?.isRefreshing = false
            }
        })
    }


    /**
     * Requests page `pager` as left by the last successful response, and does nothing while logged
     * out.
     */
    private fun loadMore() {
        if (!AccountRepository.isLogin()) {
            return
        }
        mCommunityRepository?.getMyPhotoAlbumList(pager, size, object : DataListCallBack<PhotoAlbumBean>() {
            override fun onSuccess(data: ListData<PhotoAlbumBean>?) {
                if (data != null && data.isHasNext) {
                    pager++
                } else {
                    mRecallAlbumAdapter?.onLoadEnd()
                }

                val albumBeans = if (data?.list != null) groupsList(data.list!!) else null
                // Each page is grouped on its own before being appended, so groups are built per
                // response.
                mRecallAlbumAdapter?.addLoadMoreData(albumBeans)
            }

            override fun onError(response: ApiErrorBean?) {
                toast(response?.info)
            }

            override fun onComplete() {
                // Clears the adapter's loading state after success or failure, so load-more can
                // fire again.
                mRecallAlbumAdapter?.onLoadingMoreComplete()
            }

        })
    }


    // 相同天数的分为一组
    private fun groupsList(listBean: List<PhotoAlbumBean>): ArrayList<AlbumBean> {
        val albumBeans = ArrayList<AlbumBean>()
        if (!listBean.isEmpty()) {
            var albumBean = AlbumBean()
            for (index in listBean.indices) {
                val photoAlbumBean = listBean[index]
                // 如果数组里有数据，就取第一个元素做基数，如果list里item时间和基数相等就添加到数组，不等就产生一个新的list
                if (albumBean.photoAlbumBeans.size > 0) {
                    val lastPhotoAlbumBean = albumBean.photoAlbumBeans[0]
                    val date = photoAlbumBean.createTime
                    val lastDate = lastPhotoAlbumBean.createTime

                    if (alsoDate(date, lastDate)) {
                        albumBean.photoAlbumBeans.add(photoAlbumBean)
                    } else {
                        albumBeans.add(albumBean)
                        // 生成个新的
                        albumBean = AlbumBean()
                        albumBean.photoAlbumBeans.add(photoAlbumBean)
                    }
                } else {
                    albumBean.photoAlbumBeans.add(photoAlbumBean)
                }
            }
            // The last open group is added after the loop, since the loop adds a group only when a
            // new day starts.
            albumBeans.add(albumBean)
        }
        return albumBeans
    }


    // 判断是否是同一天
    private fun alsoDate(nextTime: Long, currentTime: Long): Boolean {
        // 下一个
        mCalendar?.time = Date(nextTime)
        val nextYear = mCalendar?.get(Calendar.YEAR)
        val nextMonth = mCalendar?.get(Calendar.MONTH)
        val nextDay = mCalendar?.get(Calendar.DAY_OF_MONTH)

        // 当前
        mCalendar?.time = Date(currentTime)
        val year = mCalendar?.get(Calendar.YEAR)
        val month = mCalendar?.get(Calendar.MONTH)
        val day = mCalendar?.get(Calendar.DAY_OF_MONTH)

        return nextYear == year && nextMonth == month && nextDay == day
    }

    private fun initService() {
        // Reuses the same connection object so onDestroyView unbinds the one that was bound.
        if (mMyConn == null) {
            mMyConn = MyConn()
        }

        val ossUploadsService = Intent(context, OssUploadsService::class.java)
        // BIND_AUTO_CREATE starts the upload service if needed; mOssUploadsService stays null
        // until onServiceConnected.
        activity?.bindService(ossUploadsService, mMyConn, Context.BIND_AUTO_CREATE)
    }

    inner class MyConn : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast expects OssUploadsService to return its MyBinder from onBind.
            val binder = service as OssUploadsService.MyBinder
            mOssUploadsService = binder.service
        }

        override fun onServiceDisconnected(name: ComponentName?) {

        }
    }

    /**
     * Builds one gallery entry per uploaded path, using the same path as both preview and url with
     * type "PHOTO".
     */
    internal fun upDateLoad() {
        val list = ArrayList<PostGalleryBean>()
        for (imgUrl in imgUrl) {
            val gallery = PostGalleryBean()
            gallery.preview = imgUrl
            gallery.url = imgUrl
            gallery.type = "PHOTO"
            list.add(gallery)
        }

        mCommunityRepository?.sendGalleryList(list, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                toast("已上传")
                // Removes the upload listener only after the server accepted the list, then
                // reloads page 0.
                mOssUploadsService?.clearUploadListener()
                firstLoad()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(response?.info)
            }

            override fun onComplete() {

            }
        })
    }

    //返回一个登陆回来的信号
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        // Hides the login placeholder and loads the album for the newly signed-in user.
        default_un_login_layout.visibility = View.GONE
        firstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogoutEvent) {
        // Empties the adapter's data and redraws so no photos from the previous account stay
        // visible.
        mRecallAlbumAdapter?.entities?.clear()
        mRecallAlbumAdapter?.notifyDataSetChanged()
        default_un_login_layout.visibility = View.VISIBLE
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FreshenRecallAlbumEvent) {
        firstLoad()
    }


    private fun showAddDialog() {
        // The dialog is built only while the fragment has an activity; otherwise every builder
        // call is skipped.
        val builder = activity?.let { AlertDialog.Builder(it) }
        builder?.setTitle("温馨提示")
        builder?.setMessage("确定上传？")
        builder?.setNegativeButton("取消 ") { dialog, _ -> dialog.dismiss() }
        builder?.setPositiveButton("确定") { dialog, which ->
            dialog.dismiss()
            showProgressDialog("正在上传...")
            // The listener is set before startUpload so no early callback from this upload is
            // missed; the user id names the upload.
            upLoadListener()
            mOssUploadsService?.startUpload(AccountRepository.getUserProfiles().id.toString(), getLocalImagePath()?.toTypedArray(), OssUploadType.IMAGE, UPLOAD_PHOTO)
        }
        builder?.create()
        builder?.show()
    }


    private fun upLoadListener() {
        mOssUploadsService?.setListener(object : OssUploadsService.UploadListener {
            override fun onSuccess(index: Int, bean: OssUploadBean?, requestCode: Int) {

            }

            override fun onFinal(ossUploadBeanList: List<OssUploadBean>?, requestCode: Int) {
                // Upload callbacks are moved to the UI thread before touching dialogs or the list.
                activity?.runOnUiThread {
                    if (requestCode == UPLOAD_PHOTO) {
                        dismissProgressDialog()
                        imgUrl.clear()
                        // Replaces imgUrl with the OSS path of each result, then registers them
                        // with the server in upDateLoad.
                        ossUploadBeanList?.forEach { bean -> imgUrl.add(bean.ossPath) }
                        upDateLoad()
                    }
                }
            }

            override fun onProgress(index: Int, progress: Float, requestCode: Int) {
                activity?.runOnUiThread {
                    if (requestCode == UPLOAD_PHOTO) {
                        // Shows the progress dialog again on each progress report.
                        showProgressDialog("上传中...")
                    }
                }
            }

            override fun onFail(index: Int, info: String?, requestCode: Int) {
                activity?.runOnUiThread {
                    if (requestCode == UPLOAD_PHOTO) {
                        dismissProgressDialog()
                        toast(info)
                    }
                }
            }
        })
    }

    fun getLocalImagePath(): ArrayList<String>? {
        return localImagePath
    }

    fun setLocalImagePath(imagePath: ArrayList<String>?) {
        localImagePath = imagePath
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 156 is handled; a null or empty picker result does nothing.
        if (requestCode == 156) {
            val images = PhotoPickerHelper.getResult(data)
            if (images != null && images.size > 0) {
                // A new list replaces any earlier selection before the confirm dialog opens.
                localImagePath = ArrayList()
                images.forEach {
                    localImagePath?.add(it.path)
                }
                showAddDialog()
            }
        }
    }

    fun setOnPhotoLoadListener(listener: OnPhotoLoadListener) {
        mOnPhotoLoadListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mCommunityRepository?.onDestroy()
        EventBus.getDefault().unregister(this)
        // Clears the global photo listener only for the non-edit instance, matching the
        // registration in initListener.
        if (arguments?.getBoolean("mode") != true) ListenerImpl.setOnPhotoListener(null)

        if (mMyConn != null) {
            // Unbinds the connection that initService bound, using the same MyConn object.
            context?.unbindService(mMyConn)
        }
    }


    /**
     * Lets a host see each first-page response, including null data.
     */
    interface OnPhotoLoadListener {
        fun onPhotoLoadListener(data: ListData<PhotoAlbumBean>?)
    }


    companion object {

        /**
         * Stores editMode under "mode", which initView and onDestroyView read.
         */
        fun getInstance(editMode: Boolean): PhotoAlbumFragment {
            val fragment = PhotoAlbumFragment()
            val bundle = Bundle()
            bundle.putBoolean("mode", editMode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
