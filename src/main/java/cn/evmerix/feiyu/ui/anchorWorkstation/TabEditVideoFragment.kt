package cn.evmerix.feiyu.ui.anchorWorkstation

import android.os.Bundle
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
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.SelectApplyMediaAdapter
import cn.evmerix.feiyu.toast

/**
 * 主播资料编辑的“视频”页：自己的展示视频（预览图），可删除
 */
class TabEditVideoFragment : Fragment() {

    private val mLiveShowRepository = LiveShowRepository()
    private var mAdapter: SelectApplyMediaAdapter? = null
    /** 与 mAdapter.photos 同序 */
    private val mVideos = ArrayList<VideoShowBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_edit_media, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        mAdapter = SelectApplyMediaAdapter(requireActivity(), object : SelectApplyMediaAdapter.Listener {
            override fun onAdd(maxNumber: Int) {}

            override fun onDelete(position: Int) {
                // 没有“添加”格：格数跟着剩下的视频数
                mAdapter?.setMaxLength(mVideos.size - 1)
                mLiveShowRepository.deleteShowVideo(mVideos.removeAt(position).id, object : DataCallBack<EmptyBean> {
                    override fun onSuccess(data: EmptyBean?) {}

                    override fun onError(errorBean: ApiErrorBean?) {
                        toast(this@TabEditVideoFragment, errorBean?.info)
                        load()
                    }
                })
            }
        })
        mAdapter?.adapterType = SelectApplyMediaAdapter.TYPE_VIDEO
        recyclerView.adapter = mAdapter
        load()
    }

    private fun load() {
        mLiveShowRepository.getSelfShowVideoList(0, Int.MAX_VALUE, object : DataListCallBack<VideoShowBean>() {
            override fun onSuccess(listData: ListData<VideoShowBean>?) {
                mVideos.clear()
                mVideos.addAll(listData?.list ?: emptyList())
                mAdapter?.setMaxLength(mVideos.size)
                mAdapter?.photos = ArrayList(mVideos.map { it.previewFull ?: "" })
                mAdapter?.notifyDataSetChanged()
            }

            override fun onError(errorBean: ApiErrorBean?) {
                toast(this@TabEditVideoFragment, errorBean?.info)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mLiveShowRepository.onDestroy()
    }
}
