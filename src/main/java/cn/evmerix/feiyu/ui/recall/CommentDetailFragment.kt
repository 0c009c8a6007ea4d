package cn.evmerix.feiyu.ui.recall

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.Constants
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.community.BlogCommentBean
import cn.evmerix.data.data.bean.community.PublishCommentPostBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.CommunityRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.recall.CommentAdapter
import cn.evmerix.feiyu.dialog.NiceBottomSheetDialog
import cn.evmerix.feiyu.event.RefreshCommentEvent
import cn.evmerix.feiyu.toast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Comment list for one blog, paged through the base load-more fragment. It reloads from the first
 * page on RefreshCommentEvent, on a successful reply and on setBlogId.
 */
class CommentDetailFragment : BaseVLayoutLoadmoreFragment<BlogCommentBean>() {
    private var mCommentAdapter: CommentAdapter? = null
    private var mUserId = 0
    private var mBlogId = 0
    private var mItemBlogCommentBean: BlogCommentBean? = null
    private var isViewCreate = false
    private var mVideoStatus = 0
    private var totalCommentNumber = 0
    private var mSendCommentView: NiceBottomSheetDialog? = null
    private var mCommentType = 0

    private var mCommunityRepository = CommunityRepository()

    companion object {
        // blogId and commentType go into the arguments so they survive recreation; initView reads
        // them back.
        fun getInstance(blogId: Int, commentType: Int): CommentDetailFragment {
            val fragment = CommentDetailFragment()
            val bundle = Bundle()
            bundle.putInt("blogId", blogId)
            bundle.putInt("commentType", commentType)
            fragment.arguments = bundle
            return fragment
        }
    }


    private val COMMENT_TOPIC = 1
    private val COMMENT_USET = 2

    private var commentType = 0

    /**
     * Switches to another blog and reloads its comments straight away.
     */
    fun setBlogId(blogId: Int) {
        mBlogId = blogId
        firstLoad()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_comment_detail
    }

    override fun initView(view: View) {
        // Registered here and unregistered in onDestroyView. EventBus throws if the same
        // subscriber registers twice, so the pair must stay balanced.
        EventBus.getDefault().register(this)

        mCommentAdapter = CommentAdapter(activity!!)
        
        // Missing arguments fall back to 0.
        mBlogId = arguments?.getInt("blogId") ?: 0
        mCommentType = arguments?.getInt("commentType") ?: 0
        mCommentAdapter?.setType(mCommentType)
        if (activity != null) {
            baseEmptyView.setEmptyView(R.drawable.img_detail_no_msg_gray_small, "抢先评论", ContextCompat.getColor(activity!!, R.color.blue6))
        }

        // Community comments show the top layout and news comments hide it. Any other type keeps
        // the layout's default visibility.
        if (mCommentType == Constants.COMMENT_COMMUNITY) {
            val topLayout = getView()!!.findViewById<LinearLayout>(R.id.ll_top_layout)
            topLayout.visibility = View.VISIBLE
        } else if (mCommentType == Constants.COMMENT_NEWS) {
            val topLayout = getView()!!.findViewById<LinearLayout>(R.id.ll_top_layout)
            topLayout.visibility = View.GONE
        }

        initListener()
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(view!!.findViewById(R.id.recyclerView))
                .setLoadMoreSwipeRefreshLayout(view!!.findViewById(R.id.swipeRefreshLayout))
                .setAutoSetEmptyView(false)
                .setLoadMoreTipsText("加载中...", "--------- 我是有底线的  ---------")
                .addBaseVLayoutAdapter(mCommentAdapter, true)
                .setLoadCallBack(object : DataListCallBack<Any>() {
                    // The empty view is shown only for a present but empty list; a null list hides
                    // it.
                    override fun onSuccess(result: ListData<Any>?) {
                        if (result?.list != null && result.list.size == 0) {
                            baseEmptyView.showEmptyView()
                        } else {
                            baseEmptyView.hideEmptyView()
                        }
                        // A null result counts as 0. For example, totalElements 12 gives the title
                        // "全部评论（12）".
                        totalCommentNumber = result?.totalElements?.toInt() ?: 0
                        val title = "全部评论（" + totalCommentNumber + "）"
                        val txtTitle = view!!.findViewById<TextView>(R.id.tv_title)
                        txtTitle.text = title
                    }

                    override fun onError(response: ApiErrorBean?) {

                    }

                    override fun onComplete() {

                    }

                }).build()
    }

    private fun initListener() {
        mCommentAdapter?.setOnItemClickListener(object : CommentAdapter.OnItemClickListener {
            // Remembers the tapped item so that sendCommentUser can reply to it.
            override fun onItemClickListener(item: BlogCommentBean, position: Int) {
                mItemBlogCommentBean = item
                if (activity != null) {
                    CommentDetailActivity.start(activity!!, item.id, mCommentType)
                }
            }
        })
    }

    override fun initData() {
        firstLoad()
    }

    /**
     * Does nothing until an item has been tapped. A missing user id or comment id is sent as 0.
     */
    private fun sendCommentUser(content: String) {
        if (mItemBlogCommentBean == null) {
            return
        }
        mCommunityRepository.replyComments2(mBlogId, if (mItemBlogCommentBean?.user?.id != null) mItemBlogCommentBean?.user?.id!! else 0, if (mItemBlogCommentBean?.id != null) mItemBlogCommentBean?.id!! else 0, content, object : DataCallBack<BlogCommentBean> {
            override fun onComplete() {

            }

            override fun onSuccess(result: BlogCommentBean?) {
                // Reloads from the first page so the new reply appears.
                firstLoad()

            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@CommentDetailFragment, response?.info ?: "")
            }
        })
    }

    private fun sendComment(content: String) {
        // Posting is refused, with a toast, while mVideoStatus is 0.
        if (mVideoStatus == 0) {
            ToastHelper.ShowToast("该视频正在审核中，无法评论", context)
            return
        }

        val user = AccountRepository.getUser()
        // Requires a logged-in user; the id is asserted non-null and throws otherwise.
        var bean = PublishCommentPostBean(mBlogId, content, user?.id!!, "PYQ")
        mCommunityRepository.sendComment(bean, object : DataCallBack<EmptyBean> {
            override fun onError(response: ApiErrorBean?) {
                toast(this@CommentDetailFragment, response?.info ?: "")

            }

            override fun onComplete() {

            }

            override fun onSuccess(result: EmptyBean?) {
            }
        })

    }

    override fun firstLoad() {
        // Loads the first page through firstLoadCallback; loadMore asks for the following page.
        mCommunityRepository.getCommentList(mBlogId, getPageNumber(true), pageLength, firstLoadCallback)
    }

    override fun loadMore() {
        mCommunityRepository.getCommentList(mBlogId, getPageNumber(false), pageLength, loadMoreCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreate = true
    }


    private fun showCommentDialog() {
    }

    /**
     * Runs on the main thread because reloading touches the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshCommentEvent) {
        firstLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


}
