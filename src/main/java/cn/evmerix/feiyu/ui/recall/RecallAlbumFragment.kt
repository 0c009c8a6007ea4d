/*
 * Shows the signed-in user's photo album as a list grouped by calendar day, with pull-to-refresh
 * and paged loading, and uploads photos the user picks. firstLoad and loadMore fetch pages from
 * CommunityRepository, and groupsList splits each page into day groups using alsoDate before the
 * adapter receives them. The pager and mLoadGeneration state is shared by both loaders, so a late
 * load-more reply can be dropped after a reload begins. Uploading runs from onActivityResult to
 * showAddDialog, then through the bound OssUploadsService, and then upDateLoad posts the uploaded
 * paths before reloading. Login, logout and refresh events from EventBus also trigger a reload.
 */
package cn.evmerix.feiyu.ui.recall

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.evmerix.base.base.BaseHeadFragment
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.community.PhotoAlbumBean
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
import cn.evmerix.feiyu.photo.PhotoPickerHelper
import cn.evmerix.feiyu.toast
import cn.evmerix.libOss.oss.OssUploadBean
import cn.evmerix.libOss.oss.OssUploadType
import cn.evmerix.libOss.oss.OssUploadsService

import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecallAlbumFragment : BaseHeadFragment() {
    private var mCommunityRepository: CommunityRepository? = null
    private var mCalendar: Calendar? = null
    private var mRecallAlbumAdapter: RecallAlbumAdapter? = null
    /**
     * Zero-based page index for the next request; firstLoad resets it to 0, and each response that
     * reports more pages advances it by one.
     */
    var pager = 0
    var size = 20
    /**
     * Bumped by every firstLoad; loadMore captures it, so if a load-more starts at 3 and a
     * pull-to-refresh makes it 4, the late reply is discarded instead of appended.
     */
    private var mLoadGeneration = 0

    private var mMyConn: MyConn? = null
    private var mOssUploadsService: OssUploadsService? = null
    /**
     * File paths from the photo picker, set in onActivityResult and read when the user confirms
     * the upload.
     */
    private var localImagePath: ArrayList<String>? = null
    /**
     * Passed to startUpload and checked in every listener callback, so events carrying any other
     * request code are ignored here.
     */
    private val UPLOAD_PHOTO = 130
    /**
     * OSS paths of the last finished upload, refilled in onFinal before upDateLoad reads them.
     */
    private var imgUrl = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_photo_album, container, false)
        return setContentView(rootView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mCalendar = Calendar.getInstance()
        EventBus.getDefault().register(this)
        mCommunityRepository = CommunityRepository()
        val recyclerViewManager1 = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.ry_select_photo).layoutManager = recyclerViewManager1
        // The adapter is only created while an activity is attached; otherwise it stays null and
        // every adapter call made through ?. does nothing.
        mRecallAlbumAdapter = activity?.let { RecallAlbumAdapter(it, view!!.findViewById(R.id.ry_select_photo)) }
        view!!.findViewById<RecyclerView>(R.id.ry_select_photo).adapter = mRecallAlbumAdapter
        // Binding is asynchronous: mOssUploadsService stays null until MyConn.onServiceConnected
        // runs, so an upload confirmed before then starts nothing.
        initService()
        initListener()
        firstLoad()
    }

    private fun initListener() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            firstLoad()
        }

        mRecallAlbumAdapter?.setOnLoadMoreListener {
            loadMore()
        }
    }

    /**
     * Groups only consecutive runs, comparing each item with the first item of the current group.
     * For example, day1 10:00, day1 08:00, day2 gives [[a, b], [c]], while day1, day2, day1 gives
     * three groups. An empty page gives an empty list, and each call sees only one page.
     */
    private fun groupsList(beans: List<PhotoAlbumBean>): ArrayList<AlbumBean> {
        val list = ArrayList<AlbumBean>()
        if (beans.isNotEmpty()) {
            var albumBean = AlbumBean()
            for (photoAlbumBean in beans) {
                if (albumBean.photoAlbumBeans.isNotEmpty()) {
                    val bean = albumBean.photoAlbumBeans[0]
                    if (alsoDate(bean.createTime, photoAlbumBean.createTime)) {
                        albumBean.photoAlbumBeans.add(photoAlbumBean)
                    } else {
                        list.add(albumBean)
                        albumBean = AlbumBean()
                        albumBean.photoAlbumBeans.add(photoAlbumBean)
                    }
                } else {
                    albumBean.photoAlbumBeans.add(photoAlbumBean)
                }
            }
            // Only a date change adds a group inside the loop, so the last open group must be
            // added here.
            list.add(albumBean)
        }
        return list
    }

    private fun firstLoad() {
        // When logged out, this only stops the spinner and makes no request, so the list keeps
        // whatever it already shows.
        if (!AccountRepository.isLogin()) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            return
        }

        // Resets paging and invalidates any load-more still in flight before the first page is
        // requested.
        pager = 0
        mLoadGeneration++
        mCommunityRepository?.getMyPhotoAlbumList(pager, size, object : DataListCallBack<PhotoAlbumBean>() {
            override fun onSuccess(data: ListData<PhotoAlbumBean>?) {
                // A missing response or a false flag ends paging; otherwise more loading is
                // enabled and the next request asks for page 1.
                if (data?.isHasNext == true) {
                    mRecallAlbumAdapter?.enableLoadMore()
                    pager++
                    pager
                } else {
                    mRecallAlbumAdapter?.onLoadEnd()
                }

                var list: ArrayList<AlbumBean>? = null
                val contentList = data?.list
                // If data or its list is null, null is passed to the adapter.
                if (data != null && contentList != null) {
                    list = groupsList(contentList)
                }

                mRecallAlbumAdapter?.addFirstPagerData(list)
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@RecallAlbumFragment, response?.info)
            }

            // Stops the refresh spinner started by the swipe gesture.
            override fun onComplete() {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            }
        })
    }

    private fun loadMore() {
        if (!AccountRepository.isLogin()) return

        // Snapshot of the generation taken when this request starts; it is compared in onSuccess.
        val generation = mLoadGeneration
        mCommunityRepository?.getMyPhotoAlbumList(pager, size, object : DataListCallBack<PhotoAlbumBean>() {
            override fun onSuccess(data: ListData<PhotoAlbumBean>?) {
                // A firstLoad ran after this request began, so this page belongs to the old list.
                if (generation != mLoadGeneration) return
                if (data?.isHasNext == true) {
                    pager++
                    pager
                } else {
                    mRecallAlbumAdapter?.onLoadEnd()
                }

                var list: ArrayList<AlbumBean>? = null
                val contentList = data?.list
                if (data != null && contentList != null) {
                    list = groupsList(contentList)
                }

                mRecallAlbumAdapter?.addLoadMoreData(list)
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@RecallAlbumFragment, response?.info)
            }

            override fun onComplete() {
                // Clears the adapter's loading-more state after the request ends.
                mRecallAlbumAdapter?.onLoadingMoreComplete()
            }
        })
    }

    /**
     * Epoch-millisecond timestamps are compared by year, month and day-of-month in the Calendar's
     * default zone. For example, 23:59 and 00:01 on the next local day give false even though they
     * are two minutes apart. The one shared Calendar is overwritten on each call.
     */
    private fun alsoDate(nextTime: Long, currentTime: Long): Boolean {
        mCalendar?.time = Date(nextTime)
        val nextYear = mCalendar?.get(Calendar.YEAR)
        val nextMonth = mCalendar?.get(Calendar.MONTH)
        val nextDay = mCalendar?.get(Calendar.DAY_OF_MONTH)
        mCalendar?.time = Date(currentTime)
        val currYear = mCalendar?.get(Calendar.YEAR)
        val currMonth = mCalendar?.get(Calendar.MONTH)
        val currDay = mCalendar?.get(Calendar.DAY_OF_MONTH)
        return nextYear == currYear && nextMonth == currMonth && nextDay == currDay
    }

    /**
     * A single MyConn is reused, so onDestroyView unbinds the same connection that was bound here;
     * BIND_AUTO_CREATE starts the service if needed.
     */
    private fun initService() {
        if (mMyConn == null)
            mMyConn = MyConn()
        val intent = Intent(context, OssUploadsService::class.java)
        activity?.bindService(intent, mMyConn, Context.BIND_AUTO_CREATE)
    }

    /**
     * Each uploaded path becomes one gallery entry, used as both preview and url with type
     * "PHOTO". On success the first page is reloaded so the new photos appear.
     */
    internal fun upDateLoad() {
        val photoList = ArrayList<PostGalleryBean>()
        imgUrl.forEach {
            val bean = PostGalleryBean()
            bean.preview = it
            bean.url = it
            bean.type = "PHOTO"
            photoList.add(bean)
        }

        mCommunityRepository?.sendGalleryList(photoList, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                toast(this@RecallAlbumFragment, "已上传")
                // Detaches the listener installed by upLoadListener once the gallery post
                // succeeds.
                mOssUploadsService?.clearUploadListener()
                firstLoad()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@RecallAlbumFragment, response?.info)
            }

            override fun onComplete() {
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        firstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogoutEvent) {
        // Entries are cleared here because firstLoad returns early when logged out and would leave
        // the old user's photos showing.
        mRecallAlbumAdapter?.entities?.clear()
        mRecallAlbumAdapter?.notifyDataSetChanged()
        firstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FreshenRecallAlbumEvent) {
        firstLoad()
    }

    /**
     * Builds the confirmation dialog only while attached. The positive button shows progress,
     * installs the listener, then uploads localImagePath under the current user's id.
     */
    private fun showAddDialog() {
        val mAddPhoto = activity?.let { AlertDialog.Builder(it) }

        mAddPhoto?.setTitle("温馨提示")
        mAddPhoto?.setMessage("确定上传？")
        mAddPhoto?.setNegativeButton("取消 ") { dialog, _ -> dialog.dismiss() }
        mAddPhoto?.setPositiveButton("确定") { dialog, _ ->
            dialog.dismiss()
            showProgressDialog("正在上传...")
            // The listener must be set before startUpload so that no callback from this upload is
            // missed.
            upLoadListener()
            mOssUploadsService?.startUpload(AccountRepository.getUserProfiles().id.toString(), localImagePath?.toTypedArray(), OssUploadType.IMAGE, UPLOAD_PHOTO)
        }
        mAddPhoto?.create()
        mAddPhoto?.show()
    }

    private fun upLoadListener() {
        mOssUploadsService?.setListener(object : OssUploadsService.UploadListener {
            override fun onFinal(ossUploadBeanList: List<OssUploadBean>?, requestCode: Int) {
                // Results are posted to the UI thread because they touch dialogs and views.
                activity?.runOnUiThread {
                    if (requestCode == UPLOAD_PHOTO) {
                        dismissProgressDialog()
                        // Cleared first so paths from an earlier upload are not posted again.
                        imgUrl.clear()
                        ossUploadBeanList?.forEach {
                            imgUrl.add(it.ossPath)
                        }
                        upDateLoad()
                    }
                }
            }

            override fun onSuccess(index: Int, bean: OssUploadBean?, requestCode: Int) {
            }

            override fun onFail(index: Int, info: String?, requestCode: Int) {
                // On failure the progress dialog is dismissed and the message shown; no gallery
                // post is made.
                activity?.runOnUiThread {
                    if (requestCode == UPLOAD_PHOTO) {
                        dismissProgressDialog()
                        toast(this@RecallAlbumFragment, info)
                    }
                }
            }

            override fun onProgress(index: Int, progress: Float, requestCode: Int) {
                activity?.runOnUiThread {
                    if (requestCode == UPLOAD_PHOTO) {
                        // Each progress tick replaces the dialog text with the in-progress
                        // message; the progress value itself is not shown.
                        showProgressDialog("上传中...")
                    }
                }
            }
        })
    }

    fun setLocalImagePath(localImagePath: ArrayList<String>?) {
        this.localImagePath = localImagePath
    }

    fun getLocalImagePath(): ArrayList<String>? {
        return localImagePath
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 156: request code of the photo picker
        if (requestCode == 156) {
            val result = PhotoPickerHelper.getResult(data)
            if (result != null && result.size > 0) {
                localImagePath = ArrayList()
                result.forEach {
                    localImagePath?.add(it.path)
                }
                showAddDialog()
            }
        }
    }

    /**
     * Releases what onViewCreated set up: the repository, the EventBus registration and the
     * service binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mCommunityRepository?.onDestroy()
        EventBus.getDefault().unregister(this)
        if (mMyConn != null)
            context?.unbindService(mMyConn!!)
    }

    /**
     * Keeps the bound service taken from its binder, assuming the binder is an
     * OssUploadsService.MyBinder; a disconnect leaves the old reference in place.
     */
    inner class MyConn : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {

        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            mOssUploadsService = (service as OssUploadsService.MyBinder).service
        }
    }
}
