/*
 * Shows a paged list of comments for one user name, which getInstance passes in under "userName".
 * initView reads the name, builds the adapter and sets the empty view. vLayoutConfig wires the
 * list, the swipe layout and the adapter. firstLoad and loadMore call the repository's
 * anchorCommentList with the base class's callbacks. The repository is created with the fragment
 * and released in onDestroy.
 */
package cn.evmerix.feiyu.ui.index.child

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.bean.socialProfile.CommentBean
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.index.AllCommentAdapter

class AllCommentFragment : BaseVLayoutLoadmoreFragment<CommentBean>() {
    private var mAllCommentAdapter: AllCommentAdapter? = null
    private var mSocialProfilesRepository = SocialProfilesRepository()
    private var mUserName = ""

    override fun getLayoutResId(): Int = R.layout.activity_all_comment

    override fun initView(view: View) {
        baseEmptyView.setEmptyView(R.drawable.img_the_host_details_no_comments_small_bg, "暂时还没有评论")
        // A missing argument gives an empty name, and that empty name is still sent with every
        // request.
        mUserName = arguments?.getString("userName") ?: ""
        mAllCommentAdapter = activity?.let { AllCommentAdapter(it) }
        //创建缓存池
        val pool = RecyclerView.RecycledViewPool()
        //设置RecycleView的缓存池
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.ry_list)
        // The pool is new and local, so no other RecyclerView shares cached views with this one.
        recyclerView.setRecycledViewPool(pool)
    }

    /**
     * No load callback is given here, so the empty view is left to setAutoSetEmptyView(true)
     * instead of being toggled by result size.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean = BaseVLayoutConfigBuilder.newBuilder()
            .setRecyclerView(requireView().findViewById<RecyclerView>(R.id.ry_list))
            .setLoadMoreSwipeRefreshLayout(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
            .setOpenRecycleChildrenOnDetach(true)
            .addBaseVLayoutAdapter(mAllCommentAdapter, true)
            .setLoadMoreSwipeRefreshLayout(requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
            .setAutoSetEmptyView(true)
            .build()

    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        // Requests with getPageNumber(true) into firstLoadCallback. loadMore below uses
        // getPageNumber(false) and loadMoreCallback for the same user name.
        mSocialProfilesRepository.anchorCommentList(mUserName, getPageNumber(true), pageLength, firstLoadCallback)
    }

    override fun loadMore() {
        mSocialProfilesRepository.anchorCommentList(mUserName, getPageNumber(false), pageLength, loadMoreCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repository is created when the fragment is constructed, so it is released only at
        // onDestroy and not with the view.
        mSocialProfilesRepository.onDestroy()
    }

    companion object {
        fun getInstance(userName: String): AllCommentFragment = AllCommentFragment().apply {
            val bundle = Bundle()
            bundle.putString("userName", userName)
            arguments = bundle
        }
    }
}
