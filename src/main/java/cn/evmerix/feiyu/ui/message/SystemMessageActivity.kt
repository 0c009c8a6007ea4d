/*
 * Lists system messages page by page in a recycler view with a swipe-refresh layout, loading the
 * first page as soon as initData runs. initView sets the empty placeholder, creates the repository
 * and adapter and sets up the header. vLayoutConfig then registers that adapter with the load-more
 * base class. firstLoad and loadMore query the repository with the same category string and differ
 * only in the page flag and callback, and the repository is released in onDestroy.
 */
package cn.evmerix.feiyu.ui.message

import android.content.Context
import android.content.Intent
import android.view.View
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.provider.system.SystemRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.SystemMessageAdapter
import cn.evmerix.data.data.bean.community.MessageBean
import kotlinx.android.synthetic.main.activity_syste_message.*

class SystemMessageActivity : BaseVLayoutLoadmoreActivity<MessageBean>() {

    private var mSystemMessageAdapter: SystemMessageAdapter? = null
    // The repository is created in initView; the safe calls below skip the request while it is
    // still null.
    private var mSystemRepository: SystemRepository? = null;
    override fun initView() {
        baseEmptyView.showEmptyView(R.drawable.img_memories_no_dynamic_bg, "暂无内容")
        mSystemRepository = SystemRepository()
        mSystemMessageAdapter = SystemMessageAdapter(mContext)
        initHead()
    }

    fun initHead() {
        baseHeadView.showTitle("系统消息")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

    // This reads the adapter created in initView, so that must have run before this builds the
    // config.
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(recyclerView)
                .setLoadMoreSwipeRefreshLayout(swipe_refresh_layout)
                .setAutoSetEmptyView(true)
                .setOpenRecycleChildrenOnDetach(true)
                .addBaseVLayoutAdapter(mSystemMessageAdapter, true)
                .setLoadMoreTipsText("加载中...","--------- 我是有底线的  ---------")
                .setLoadMoreSwipeRefreshLayout(swipe_refresh_layout)
                .build()
    }

    // Unlike the contact search, this screen requests its first page immediately.
    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        // The "System" argument selects the message category, and loadMore passes the same value
        // so later pages come from the same list.
        mSystemRepository?.getMessages("System", getPageNumber(true), getPageLength(), getFirstLoadCallback())

    }

    override fun loadMore() {
        mSystemRepository?.getMessages("System", getPageNumber(false), getPageLength(), getLoadMoreCallback())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repository is released after the base teardown, because it is held for the whole
        // life of the screen.
        mSystemRepository?.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_syste_message
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SystemMessageActivity::class.java))
        }
    }
}
