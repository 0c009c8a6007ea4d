/*
 * Manages the host's show videos in a three-column grid. load() fetches the user's own videos into
 * mVideos and mirrors their preview URLs into the adapter; a failed delete, a finished publish and
 * a DeleteVideoEvent each call load() again. Adding runs picker → onActivityResult → upload of the
 * preview image under UPLOAD_PREVIEW → mUploadListener.onFinal stores its OSS path in mPreview and
 * uploads the video under REQUEST_VIDEO → publish posts both paths. mVideoPath and mPreview carry
 * the chain's state between its two uploads. The upload service is bound in onViewCreated and
 * unbound in onDestroyView.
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
import cn.evmerix.data.data.bean.video.postBean.CreateVideoBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.LiveShowRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.SelectApplyMediaAdapter
import cn.evmerix.feiyu.event.DeleteVideoEvent
import cn.evmerix.feiyu.photo.PhotoPickerHelper
import cn.evmerix.feiyu.toast
import cn.evmerix.feiyu.ui.video.CustomPlayVideoActivity
import cn.evmerix.libOss.oss.OssUploadBean
import cn.evmerix.libOss.oss.OssUploadType
import cn.evmerix.libOss.oss.OssUploadsService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException

/**
 * 主播资料编辑的“视频”页：自己的展示视频（预览图），点击播放（播放页可删除），可删除；添加时选视频
 * （结果经 AnchorEditInfoActivity 以 REQUEST_VIDEO 转来）→ 封面、视频依次上传 OSS → 发布
 */
class TabEditVideoFragment : Fragment() {

    /**
     * REQUEST_VIDEO serves twice: as the picker's request code and as the upload code of the video
     * file itself, which onFinal tells apart from UPLOAD_PREVIEW.
     */
    private val REQUEST_VIDEO = 111
    private val UPLOAD_PREVIEW = 112
    /**
     * Caps both the adapter's slots and the page size that load() asks for.
     */
    private val MAX_VIDEOS = 9

    private val mLiveShowRepository = LiveShowRepository()
    private var mAdapter: SelectApplyMediaAdapter? = null
    /** 与 mAdapter.photos 同序 */
    private val mVideos = ArrayList<VideoShowBean>()
    /**
     * Null until the bind connects and again after a disconnect; every use goes through ?., so an
     * upload started while it is null does nothing.
     */
    private var mOssUploadsService: OssUploadsService? = null
    /** 上传中的视频的本地路径，和已上传的封面的 OSS 路径 */
    private var mVideoPath: String? = null
    private var mPreview: String? = null

    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            mOssUploadsService = (service as OssUploadsService.MyBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mOssUploadsService = null
        }
    }

    /** 上传服务与“照片”页共用，每次上传前设为本页的监听 */
    private val mUploadListener = object : OssUploadsService.UploadListener {
        override fun onProgress(index: Int, progress: Float, requestCode: Int) {}

        override fun onSuccess(index: Int, bean: OssUploadBean, requestCode: Int) {}

        // Each startUpload here passes a one-element array, so list[0] is that file's result. The
        // preview branch chains straight into the video upload; any other code is the video's,
        // whose OSS path goes to publish on the UI thread, skipped when the fragment has no
        // activity.
        override fun onFinal(list: List<OssUploadBean>, requestCode: Int) {
            if (requestCode == UPLOAD_PREVIEW) {
                mPreview = list[0].ossPath
                mOssUploadsService?.startUpload(AccountRepository.getUserProfiles()?.id?.toString(), arrayOf(mVideoPath), OssUploadType.VIDEO, REQUEST_VIDEO)
            } else {
                activity?.runOnUiThread { publish(list[0].ossPath) }
            }
        }

        // A failure in either upload is only reported, as a toast of the service's info text on
        // the UI thread.
        override fun onFail(index: Int, info: String, requestCode: Int) {
            activity?.runOnUiThread { toast(this@TabEditVideoFragment, info) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_edit_media, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 与 onDestroyView 的 unregister 成对：播放页删除视频后刷新
        EventBus.getDefault().register(this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        mAdapter = SelectApplyMediaAdapter(requireActivity(), object : SelectApplyMediaAdapter.Listener {
            override fun onAdd(maxNumber: Int) {
                // maxNumber is not used: one video is picked per add, and the result comes back
                // through onActivityResult with REQUEST_VIDEO.
                PhotoPickerHelper.chooseMedia(requireActivity(), REQUEST_VIDEO, 1, PhotoPickerHelper.Mode.VIDEO)
            }

            override fun onDelete(position: Int) {
                // removeAt drops the item locally before the server answers; on error load()
                // restores the list from the server. The position indexes mVideos because mVideos
                // and adapter.photos share order.
                mLiveShowRepository.deleteShowVideo(mVideos.removeAt(position).id, object : DataCallBack<EmptyBean> {
                    override fun onSuccess(data: EmptyBean?) {}

                    override fun onError(errorBean: ApiErrorBean?) {
                        toast(this@TabEditVideoFragment, errorBean?.info)
                        load()
                    }
                })
            }

            override fun onClick(position: Int) {
                // A delete made in the player comes back as a DeleteVideoEvent, handled in
                // onMessage.
                CustomPlayVideoActivity.start(requireActivity(), mVideos[position].id, CustomPlayVideoActivity.MENU_DELETE)
            }
        })
        mAdapter?.adapterType = SelectApplyMediaAdapter.TYPE_VIDEO
        mAdapter?.setMaxLength(MAX_VIDEOS)
        recyclerView.adapter = mAdapter
        // BIND_AUTO_CREATE starts the service if it is not running; the connection is released in
        // onDestroyView.
        requireActivity().bindService(Intent(context, OssUploadsService::class.java), mConnection, Context.BIND_AUTO_CREATE)
        load()
    }

    private fun load() {
        // Offset 0 with page size MAX_VIDEOS: only the first page of up to 9 videos is shown.
        mLiveShowRepository.getSelfShowVideoList(0, MAX_VIDEOS, object : DataListCallBack<VideoShowBean>() {
            override fun onSuccess(listData: ListData<VideoShowBean>?) {
                mVideos.clear()
                // A null list empties the grid.
                mVideos.addAll(listData?.list ?: emptyList())
                // A video without previewFull gets an empty string, so positions stay aligned with
                // mVideos.
                mAdapter?.photos = ArrayList(mVideos.map { it.previewFull ?: "" })
                mAdapter?.notifyDataSetChanged()
            }

            override fun onError(errorBean: ApiErrorBean?) {
                toast(this@TabEditVideoFragment, errorBean?.info)
            }
        })
    }

    /** 视频与封面都上传后发布，答复后刷新 */
    private fun publish(url: String) {
        val postBean = CreateVideoBean()
        postBean.url = url
        // mPreview is the cover's OSS path, stored by the UPLOAD_PREVIEW step of onFinal.
        postBean.preview = mPreview
        mLiveShowRepository.postShowVideo(postBean, object : DataCallBack<VideoShowBean> {
            override fun onSuccess(data: VideoShowBean?) {}

            override fun onError(errorBean: ApiErrorBean?) {
                toast(this@TabEditVideoFragment, errorBean?.info)
            }

            override fun onComplete() {
                // The grid is refreshed from the server once the post finishes.
                load()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and empty results are ignored.
        if (requestCode != REQUEST_VIDEO || data == null) return
        val media = try {
            // An IOException shows its message and stops the chain; a null result stops it too.
            PhotoPickerHelper.getVideoAndSetPreview(PhotoPickerHelper.getResult(data), context, 100)
        } catch (e: IOException) {
            toast(this, e.message)
            null
        } ?: return
        mVideoPath = media.urlPath
        mOssUploadsService?.setListener(mUploadListener)
        // The preview image goes first; its onFinal starts the video upload. A missing user
        // profile passes a null id as is.
        mOssUploadsService?.startUpload(AccountRepository.getUserProfiles()?.id?.toString(), arrayOf(media.previewPath), OssUploadType.IMAGE, UPLOAD_PREVIEW)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: DeleteVideoEvent) {
        // Delivered on the main thread; a delete made in the player refreshes the grid.
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the register and bind of onViewCreated, so a recreated view registers anew rather
        // than twice.
        EventBus.getDefault().unregister(this)
        activity?.unbindService(mConnection)
        mLiveShowRepository.onDestroy()
    }
}
