/*
 * Keeps a grid of the anchor's own show photos in step with the server. load fetches up to nine
 * photos into mPhotos and the adapter. Deleting removes the entry locally and asks the server,
 * reloading only on error. Adding goes from the picker through onActivityResult to the bound
 * OssUploadsService, whose onFinal passes the uploaded paths to publish; publish posts each one
 * and reloads after the last reply.
 */
package cn.evmerix.feiyu.ui.anchorWorkstation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.video.VideoShowBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.LiveShowRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.SelectApplyMediaAdapter
import cn.evmerix.feiyu.photo.PhotoPickerHelper
import cn.evmerix.feiyu.toast
import cn.evmerix.libOss.oss.OssUploadBean
import cn.evmerix.libOss.oss.OssUploadType
import cn.evmerix.libOss.oss.OssUploadsService

/**
 * 主播资料编辑的“照片”页：自己的展示照片，可删除；添加时选图（结果经 AnchorEditInfoActivity 以
 * REQUEST_PHOTO 转来）→ 上传 OSS → 逐张发布
 */
class TabEditPhotoFragment : Fragment() {

    /**
     * Used both as the picker request code and as the upload request code.
     */
    private val REQUEST_PHOTO = 110
    /**
     * Caps the adapter and is the page size of load, so at most nine photos are shown.
     */
    private val MAX_PHOTOS = 9

    private val mLiveShowRepository = LiveShowRepository()
    private var mAdapter: SelectApplyMediaAdapter? = null
    /** 与 mAdapter.photos 同序 */
    private val mPhotos = ArrayList<VideoShowBean>()
    private var mOssUploadsService: OssUploadsService? = null

    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Stays null until the bind completes, and again after a disconnect.
            mOssUploadsService = (service as OssUploadsService.MyBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mOssUploadsService = null
        }
    }

    /** 上传服务与“视频”页共用，每次上传前设为本页的监听 */
    private val mUploadListener = object : OssUploadsService.UploadListener {
        // Per-file progress and success are ignored; only the finished batch matters.
        override fun onProgress(index: Int, progress: Float, requestCode: Int) {}

        override fun onSuccess(index: Int, bean: OssUploadBean, requestCode: Int) {}

        override fun onFinal(list: List<OssUploadBean>, requestCode: Int) {
            // Listener calls are moved to the UI thread; with no activity attached, the result is
            // dropped.
            activity?.runOnUiThread { publish(list.map { it.ossPath }) }
        }

        override fun onFail(index: Int, info: String, requestCode: Int) {
            activity?.runOnUiThread { toast(this@TabEditPhotoFragment, info) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_edit_media, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        mAdapter = SelectApplyMediaAdapter(requireActivity(), object : SelectApplyMediaAdapter.Listener {
            override fun onAdd(maxNumber: Int) {
                PhotoPickerHelper.chooseMedia(requireActivity(), REQUEST_PHOTO, maxNumber, PhotoPickerHelper.Mode.MULTI_IMG)
            }

            override fun onDelete(position: Int) {
                // The entry leaves mPhotos before the server answers; if deleting fails, load
                // rebuilds the list from the server.
                mLiveShowRepository.deleteShowPhoto(mPhotos.removeAt(position).id, object : DataCallBack<EmptyBean> {
                    override fun onSuccess(data: EmptyBean?) {}

                    override fun onError(errorBean: ApiErrorBean?) {
                        toast(this@TabEditPhotoFragment, errorBean?.info)
                        load()
                    }
                })
            }
        })
        mAdapter?.setMaxLength(MAX_PHOTOS)
        recyclerView.adapter = mAdapter
        // Bound on the activity with BIND_AUTO_CREATE, so the service is created if needed;
        // onDestroyView unbinds from the same activity.
        requireActivity().bindService(Intent(context, OssUploadsService::class.java), mConnection, Context.BIND_AUTO_CREATE)
        load()
    }

    private fun load() {
        mLiveShowRepository.getSelfShowPhotoList(0, MAX_PHOTOS, object : DataListCallBack<VideoShowBean>() {
            override fun onSuccess(listData: ListData<VideoShowBean>?) {
                mPhotos.clear()
                mPhotos.addAll(listData?.list ?: emptyList())
                // A missing photoFull becomes an empty string, so every photo keeps its position.
                mAdapter?.photos = ArrayList(mPhotos.map { it.photoFull ?: "" })
                mAdapter?.notifyDataSetChanged()
            }

            override fun onError(errorBean: ApiErrorBean?) {
                toast(this@TabEditPhotoFragment, errorBean?.info)
            }
        })
    }

    /** 上传后的照片逐张发布，全部答复后刷新 */
    private fun publish(ossPaths: List<String>) {
        // Counts outstanding replies: three paths reload once, after the third onComplete. An
        // empty list sends nothing and never reloads.
        var left = ossPaths.size
        for (path in ossPaths) {
            mLiveShowRepository.postShowPhoto("", path, object : DataCallBack<VideoShowBean> {
                override fun onSuccess(data: VideoShowBean?) {}

                override fun onError(errorBean: ApiErrorBean?) {
                    toast(this@TabEditPhotoFragment, errorBean?.info)
                }

                override fun onComplete() {
                    if (--left == 0) load()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for REQUEST_PHOTO that carries data is handled.
        if (requestCode != REQUEST_PHOTO || data == null) return
        val paths = PhotoPickerHelper.getCompressImg(context, data)
        if (paths.isEmpty()) return
        // If the service is not bound yet, both calls are skipped and the picked photos are not
        // uploaded.
        mOssUploadsService?.setListener(mUploadListener)
        mOssUploadsService?.startUpload(AccountRepository.getUserProfiles()?.id?.toString(), paths, OssUploadType.IMAGE, REQUEST_PHOTO)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.unbindService(mConnection)
        // The repository is released with the view, at the same point where the service is
        // unbound.
        mLiveShowRepository.onDestroy()
    }
}
