/*
 * Shows a user's photo album as a paged list and routes a photo report through a preview screen.
 * initView reads the user id, creates the repository and adapter, and sets a click handler. The
 * handler opens the preview with every loaded photo's full-size path and the tapped position.
 * Loading starts right away in initData, with no visibility check. When the preview returns OK
 * with an index, onActivityResult opens the report screen for the photo at that index in the
 * adapter's current entities.
 */
package cn.evmerix.feiyu.ui.index.child

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.bean.video.VideoShowBean
import cn.evmerix.data.data.generalProvider.LiveShowRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.TabPhotoAlbumAdapter
import cn.evmerix.feiyu.ui.anchorWorkstation.PreViewAlbumActivity
import cn.evmerix.feiyu.ui.mine.setting.AdverseActivity

class TabAlbumFragment : BaseVLayoutLoadmoreFragment<VideoShowBean>() {
    private var mLiveShowRepository: LiveShowRepository? = null
    /**
     * Stays 0 when the fragment was created without a userId argument.
     */
    private var mUserId: Int = 0
    private var mTabPhotoAlbumAdapter: TabPhotoAlbumAdapter? = null

    companion object {
        fun getInstance(userId: Int): TabAlbumFragment {
            val tabDynamicFragment = TabAlbumFragment()
            val bundle = Bundle()
            bundle.putInt("userId", userId)
            tabDynamicFragment.arguments = bundle
            return tabDynamicFragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_tab_album
    }

    override fun initView(view: View) {
        mUserId = arguments?.getInt("userId") ?: 0
        mLiveShowRepository = LiveShowRepository()
        mTabPhotoAlbumAdapter = TabPhotoAlbumAdapter(activity)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The list does not take part in nested scrolling with its parent.
        recyclerView.setNestedScrollingEnabled(false)

        mTabPhotoAlbumAdapter?.setOnItemListener(object : TabPhotoAlbumAdapter.OnItemListener {
            override fun onItemListener(position: Int) {
                // The list is built at tap time from the entities loaded so far, so the position
                // lines up with it. For example, with 3 photos loaded, tapping the second opens
                // the preview on all 3 at index 1.
                val photos = mutableListOf<String>()
                mTabPhotoAlbumAdapter?.entities?.forEach {
                    photos.add(it.photoFull)
                }
                // Nothing opens if the fragment has no activity.
                activity?.let {
                    // The request code passed here is the one onActivityResult checks before
                    // acting on the result.
                    PreViewAlbumActivity.start(it, PreViewAlbumActivity.REQUEST_REPORT, photos, position, PreViewAlbumActivity.MENU_REPORT)
                }
            }
        })
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(requireView().findViewById(R.id.recyclerView))
                .setLoadMoreSwipeRefreshLayout(requireView().findViewById(R.id.swipeRefreshLayout))
                .addBaseVLayoutAdapter(mTabPhotoAlbumAdapter, true)
                .setShowLoadMoreTipsView(false)
                .build()
    }

    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        // Both loads share the same user id and differ only in the page flag and the callback.
        mLiveShowRepository?.getShowPhotoList(mUserId, getPageNumber(true), getPageLength(), getFirstLoadCallback())
    }

    override fun loadMore() {
        mLiveShowRepository?.getShowPhotoList(mUserId, getPageNumber(false), getPageLength(), getLoadMoreCallback())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PreViewAlbumActivity.REQUEST_REPORT && resultCode == Activity.RESULT_OK && data != null) {
            // The index refers to the adapter's entity list as it stands when the result arrives.
            val reportIndex = data.getIntExtra("reportIndex", -1)
            if (mTabPhotoAlbumAdapter != null && (mTabPhotoAlbumAdapter?.entities?.size ?: 0) > 0) {
                // A missing entity or id sends 0 as the photo id.
                AdverseActivity.startForPhoto(activity, mTabPhotoAlbumAdapter?.entities?.get(reportIndex)?.id ?: 0)
            }
        }
    }
}
