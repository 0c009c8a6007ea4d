/*
 * Lists community messages of the "Feed" group page by page and lets the user clear them after
 * confirming. initView sets the empty-view image, text and colour, builds the header with a clear
 * button, and creates the SystemRepository and the adapter. vLayoutConfig then attaches that
 * adapter with load-more tips and automatic empty-view handling. firstLoad and loadMore fetch
 * "Feed" messages into the base-class callbacks, and a successful clear reruns firstLoad.
 * onDestroy releases the repository after the base-class teardown.
 */
package cn.evmerix.feiyu.ui.message

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.system.ReadStatusBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.provider.system.SystemRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.message.CommunityMessageAdapter
import cn.evmerix.data.data.bean.community.MessageBean
import cn.evmerix.feiyu.dialog.AlertDialog
import cn.evmerix.feiyu.toast

/**
 * 社区通知
 */
class CommunityMessageActivity : BaseVLayoutLoadmoreActivity<MessageBean>() {
    private lateinit var mCommunityMessageAdapter: CommunityMessageAdapter
    /**
     * Null before initView runs, and every repository call below checks it first, so a null value
     * just skips the request.
     */
    internal var mSystemRepository: SystemRepository? = null
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(findViewById(R.id.recyclerView))
                .setLoadMoreSwipeRefreshLayout(findViewById(R.id.swipe_refresh_layout))
                .setOpenRecycleChildrenOnDetach(true)
                .addBaseVLayoutAdapter(mCommunityMessageAdapter, true)
                .setLoadMoreTipsText("加载中...", "--------- 我是有底线的  ---------")
                .setLoadMoreSwipeRefreshLayout(findViewById(R.id.swipe_refresh_layout))
                .setAutoSetEmptyView(true)
                .build()
    }

    private fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("评论")
        baseHeadView
                .showHeadRightButton("清空", View.OnClickListener {
                    AlertDialog().setTitle("温馨提示").setContent("确定删除？")
                            .setLeftButton("取消", AlertDialog.LeftListener { dialog -> dialog.dismiss() })
                            .setRightButton("确定", AlertDialog.RightListener { dialog ->
                                dialog.dismiss()
                                // The request names the "Feed" group, the same group that
                                // firstLoad and loadMore query, and sets readStatus to true.
                                val bean = ReadStatusBean()
                                bean.bizGroup = "Feed"
                                bean.readStatus = true //true 表示已阅读
                                if (null != mSystemRepository)
                                    mSystemRepository!!.deleteMessage(bean, object : DataCallBack<EmptyBean> {
                                        override fun onSuccess(data: EmptyBean?) {
                                            toast(this@CommunityMessageActivity, "已清空")
                                            // Reloads from the first page so the list shows the
                                            // state after clearing.
                                            firstLoad()
                                        }

                                        override fun onError(response: ApiErrorBean?) {
                                            // response is nullable, so info is read through a safe
                                            // call and may be null when it reaches toast.
                                            toast(this@CommunityMessageActivity, response?.info)
                                        }

                                        override fun onComplete() {

                                        }
                                    })
                            }).init().show(supportFragmentManager)
                })
    }

    override fun initView() {
        baseEmptyView.setEmptyView(R.drawable.img_detail_no_msg_gray_small, "暂无评论", ContextCompat.getColor(mContext, R.color.blue6))
        initHead()
        mSystemRepository = SystemRepository()
        // lateinit, so it must be assigned here before vLayoutConfig adds it to the builder.
        mCommunityMessageAdapter = CommunityMessageAdapter(mContext)
    }

    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        if (null != mSystemRepository)
            mSystemRepository!!.getMessages("Feed", getPageNumber(true), getPageLength(), firstLoadCallback)
    }

    override fun loadMore() {
        if (null != mSystemRepository)
            mSystemRepository!!.getMessages("Feed", getPageNumber(false), getPageLength(), loadMoreCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the repository, with the same null guard as the load calls.
        if (null != mSystemRepository)
            mSystemRepository!!.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_community_message
    }


    companion object {
        /**
         * Starts the screen with a plain intent and no extras, so the screen needs no arguments.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CommunityMessageActivity::class.java))
        }
    }

}
