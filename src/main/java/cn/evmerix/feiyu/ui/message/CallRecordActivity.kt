/*
 * Shows a paged list of video call records. initView builds the header and creates the repository
 * and adapter, vLayoutConfig puts that adapter into the recycler view and swipe-refresh layout,
 * and initData starts firstLoad. firstLoad and loadMore both ask the repository for the video call
 * list with a page number and page length from the base class. They differ only in the flag passed
 * to getPageNumber and in which base-class callback receives the page.
 */
package cn.evmerix.feiyu.ui.message

import android.view.View

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.generalProvider.AvChatRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.message.CallRecordAdapter
import cn.evmerix.data.data.bean.live.LiveBean

/**
 * 通话记录
 */
class CallRecordActivity : BaseVLayoutLoadmoreActivity<LiveBean>() {
    /**
     * Stays null until initView runs, and firstLoad and loadMore skip the request while it is
     * null.
     */
    private var mAvChatRepository: AvChatRepository? = null
    /**
     * lateinit, so vLayoutConfig throws if it reads this before initView has assigned it.
     */
    private lateinit var mCallRecordAdapter: CallRecordAdapter
    override fun initView() {
        initHead()
        mAvChatRepository = AvChatRepository()
        mCallRecordAdapter = CallRecordAdapter(mContext)
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(findViewById(R.id.recyclerView))
                .setLoadMoreSwipeRefreshLayout(findViewById(R.id.swipe_refresh_layout))
                .addBaseVLayoutAdapter(mCallRecordAdapter, true)
                .build()
    }

    fun initHead() {
        baseHeadView.showTitle("通话记录")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        if (null != mAvChatRepository)
            mAvChatRepository!!.videoCallList(getPageNumber(true), getPageLength(), firstLoadCallback)
    }

    override fun loadMore() {
        if (null != mAvChatRepository)
            mAvChatRepository!!.videoCallList(getPageNumber(false), getPageLength(), loadMoreCallback)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_call_record
    }
}
