/*
 * Shows one comment, fetched by the id passed in the launch intent, above a paged list of its
 * replies, using two adapters in a VLayout list with pull-to-refresh and load-more. firstLoad asks
 * for the top comment and the first page of replies again, and it runs after a reply, after
 * deleting a reply, and on login or logout events from EventBus. Text sent from commonView becomes
 * a reply, and mLevelType picks the request used to send it. Each delete goes through a confirm
 * dialog and then posts RefreshCommentEvent. EventBus registration starts in initView and ends in
 * onDestroy, which also releases the repository.
 */
package cn.evmerix.feiyu.ui.recall

import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import cn.evmerix.base.util.InputManager
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.Constants
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.community.BlogCommentBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.generalProvider.CommunityRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.recall.CommunityCommentListAdapter
import cn.evmerix.feiyu.adapter.recall.CommunityCommentTopAdapter
import cn.evmerix.feiyu.dialog.AlertDialog
import cn.evmerix.feiyu.event.LoginEvent
import cn.evmerix.feiyu.event.LogoutEvent
import cn.evmerix.feiyu.event.RefreshCommentEvent
import cn.evmerix.feiyu.helper.CommonHelper
import cn.evmerix.feiyu.toast
import kotlinx.android.synthetic.main.activity_comment_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Paging comes from the inherited getPageNumber, getPageLength and the first-load and load-more
 * callbacks, which are passed straight to the repository.
 */
class CommentDetailActivity : BaseVLayoutLoadmoreActivity<BlogCommentBean>() {
    /**
     * Starts at 0 and is overwritten in initData from the intent extra, whose default is -1. Every
     * use falls back to 0 if it is null.
     */
    private var mDiscussContextId: Int? = 0
    private var mNiceDialog: AlertDialog? = null
    private var mTopBlogCommentBean: BlogCommentBean? = null
    private var mInputManager: InputManager? = null
    private var mItemBean: BlogCommentBean? = null//被回复的评论对象
    /**
     * The send listener calls sendCommentFor1 for 1 and sendCommentFor2 for 2, and any other value
     * sends nothing. initData and second-level item clicks set it to 2.
     */
    private var mLevelType: Int = 0//当前回复层级
    /**
     * Read from the "isAnon" extra. start() never puts that extra, so it is false when the screen
     * is opened through start().
     */
    private var mIsAnon: Boolean = false//是否匿名
    private var mCommentType: Int = 0//评论类型
    /**
     * Set to true only after a second-level reply succeeds.
     */
    private var needNotifitionRefresh: Boolean = false //是否刷新评论数据
    var mCommunityRepository: CommunityRepository = CommunityRepository()
    private val mCommentDetailTopAdapter: CommunityCommentTopAdapter = CommunityCommentTopAdapter(this)//评论详情顶部评论
    private val mCommentListDetailAdapter: CommunityCommentListAdapter = CommunityCommentListAdapter(this)//评论列表

    /**
     * Holds at most one element, the top comment. topMessage clears it and refills it on each
     * load, then hands it to the top adapter.
     */
    val mTopDataBeans: ArrayList<BlogCommentBean> = arrayListOf()

    companion object {
        // Puts the two extras that initData reads. Either one, if missing, is read back as -1.
        fun start(context: Context, discussContextId: Int, commentType: Int) {
            val intent = Intent(context, CommentDetailActivity::class.java)
            intent.putExtra("discussContextId", discussContextId)
            intent.putExtra("commentType", commentType)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_comment_detail
    }

    /**
     * Registers with EventBus so the login and logout handlers receive events. The matching
     * unregister is in onDestroy.
     */
    override fun initView() {
        EventBus.getDefault().register(this@CommentDetailActivity)
        initHead()
        initListener()
        setUserInfo()
    }


    fun initHead() {
        baseHeadView.showTitle("回复评论")
        baseHeadView.showBackButton(View.OnClickListener { myFinish() })
    }

    /**
     * Adapters are added in display order, so the top comment sits above the reply list.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(findViewById(R.id.recyclerView))
                .addBaseVLayoutAdapter(mCommentDetailTopAdapter)
                .addBaseVLayoutAdapter(mCommentListDetailAdapter, true)
                .setLoadMoreTipsText("加载中...", "--------- 我是有底线的  ---------")
                .setLoadMoreSwipeRefreshLayout(findViewById(R.id.swipeRefreshLayout))
                .build()
    }

    /**
     * Both adapters get the comment type before firstLoad runs, so the first data they bind is
     * shown with the right type.
     */
    override fun initData() {
        mInputManager = InputManager.getInstances(this@CommentDetailActivity)
        mLevelType = 2
        mIsAnon = intent.getBooleanExtra("isAnon", false)
        mDiscussContextId = intent.getIntExtra("discussContextId", -1)
        mCommentType = intent.getIntExtra("commentType", -1)
        mCommentDetailTopAdapter.setType(mCommentType)
        mCommentListDetailAdapter.setType(mCommentType)
        firstLoad()
    }

    private fun initListener() {

        mCommentDetailTopAdapter.setOnItemClickListener(object : CommunityCommentTopAdapter.OnItemClickListener {
            override fun onDeleteClickListener(blogCommentBean: BlogCommentBean?) {
                // A null bean or id turns into 0, and 0 is still passed on to the delete dialog.
                deleteTopComment(blogCommentBean?.id?:0)
            }

            override fun onFavorClickListener(isFavor: Boolean, discussID: Int) {

            }

            override fun onItemClickListener(blogCommentBean: BlogCommentBean) {
                // This sets a global in Constants and the reply target. mLevelType is not changed,
                // so the next send still takes whichever branch it already holds.
                Constants.COMMENT_LEVE = 1
                mItemBean = blogCommentBean
                commonView.setHint(blogCommentBean.user.displayName)
            }
        })

        mCommentListDetailAdapter.setOnItemClickListener(object : CommunityCommentListAdapter.OnItemClickListener {

            override fun onDeleteClickListener(discussId: Int) {
                deleteComment(discussId)
            }

            override fun onItemThreeLeveClickListener(blogCommentBean: BlogCommentBean) {

            }

            // The tapped reply becomes the target, and its author's name becomes the input hint.
            // The next send then goes through sendCommentFor2 with this reply's id and user id.
            override fun onItemTwoLeveClickListener(blogCommentBean: BlogCommentBean) {
                mItemBean = blogCommentBean
                commonView.setHint(blogCommentBean.user.displayName)
                mLevelType = 2
            }
        })

        // Sends only when CommonHelper.isLogin returns true. If no item was tapped, mItemBean is
        // null, so the replied discuss id and user id both fall back to 0.
        commonView.setListener { view, content ->
            if (CommonHelper.isLogin(this@CommentDetailActivity)) {
                when (mLevelType) {
                    1 -> sendCommentFor1(content, mDiscussContextId?:0)
                    2 -> sendCommentFor2(content, mDiscussContextId?:0, mItemBean?.id?:0,mItemBean?.user?.id?:0, commonView.ediText)
                }
            }
        }
    }

    /*删除原评论*/
    private fun deleteTopComment(discussionId: Int) {
        // Deleting the top comment also removes every reply under it, as the dialog text warns. On
        // success the screen finishes instead of reloading, because the comment it shows is gone.
        // The dialog closes right after the request starts, and the progress dialog stays up until
        // onComplete.
        mNiceDialog = AlertDialog()
                .init()
                .setTitle("")
                .setContent("删除此回复后其中的所有回复都会被删除，确定删除吗？")
                .setLeftButton("取消", AlertDialog.LeftListener { dialog -> dialog.dismiss() })
                .setRightButton("删除", AlertDialog.RightListener { dialog ->
                    showProgressDialog()
                    mCommunityRepository.deleteComment(discussionId, object : DataCallBack<EmptyBean> {
                        override fun onSuccess(data: EmptyBean?) {
                            toast(this@CommentDetailActivity, "已删除")
                            EventBus.getDefault().post(RefreshCommentEvent())
                            finish()
                        }

                        override fun onError(response: ApiErrorBean?) {
                            toast(this@CommentDetailActivity, response?.info)
                        }

                        override fun onComplete() {
                            dismissProgressDialog()
                        }
                    })
                    dialog.dismiss()
                })
                .init()
        mNiceDialog?.show(supportFragmentManager)
    }

    /*删除评论*/
    private fun deleteComment(discussionId: Int) {
        // This dialog closes before the request starts. On success the list reloads through
        // firstLoad instead of closing the screen, because the top comment is still there.
        mNiceDialog = AlertDialog()
                .init()
                .setTitle("")
                .setContent("确定要删除这条评论吗？")
                .setLeftButton("取消", AlertDialog.LeftListener { dialog -> dialog.dismiss() })
                .setRightButton("删除", AlertDialog.RightListener { dialog ->
                    dialog.dismiss()
                    showProgressDialog()
                    mCommunityRepository.deleteComment(discussionId, object : DataCallBack<EmptyBean> {
                        override fun onSuccess(data: EmptyBean?) {
                            toast(this@CommentDetailActivity, "已删除")
                            EventBus.getDefault().post(RefreshCommentEvent())
                            firstLoad()
                        }

                        override fun onError(response: ApiErrorBean?) {
                            toast(this@CommentDetailActivity, response?.info)
                        }

                        override fun onComplete() {
                            dismissProgressDialog()
                        }
                    })
                })
        mNiceDialog?.show(supportFragmentManager)
    }

    //回复文章的评论
    private fun sendCommentFor1(content: String, repliedDiscussId: Int) {
        // Trimming first means text made only of spaces, such as "   ", is rejected the same way
        // as empty text, and no request is sent.
        if (StringUtils.isEmpty(content.trim())) {
            toast(this, "请输入有效的评论信息...")
            return
        }
        // Sends the reply to mDiscussContextId. On success it posts RefreshCommentEvent, shows the
        // custom toast layout and reloads from the first page.
        mCommunityRepository.replyComments1(repliedDiscussId, content, object : DataCallBack<BlogCommentBean> {
            override fun onSuccess(data: BlogCommentBean?) {
                EventBus.getDefault().post(RefreshCommentEvent())
                ToastHelper.ShowToast(LayoutInflater.from(mContext).inflate(R.layout.layout_toast, null), mContext)
                firstLoad()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@CommentDetailActivity, response?.info ?: "")
            }

            override fun onComplete() {
            }
        })
    }

    //回复评论的评论
    private fun sendCommentFor2(content: String, discussContextId: Int, repliedDiscussId: Int, repliedUserId: Int, editText: EditText) {
        if (StringUtils.isEmpty(content.trim())) {
            toast(this, "请输入有效的评论信息...")
            return
        }
        // The repository takes the arguments in the order context id, replied user id, replied
        // discuss id, content. That differs from this method's own parameter order, in which the
        // discuss id comes before the user id.
        mCommunityRepository.replyComments2(discussContextId, repliedUserId, repliedDiscussId, content, object : DataCallBack<BlogCommentBean> {
            override fun onSuccess(data: BlogCommentBean?) {
                needNotifitionRefresh = true
                ToastHelper.ShowToast(LayoutInflater.from(mContext).inflate(R.layout.layout_toast, null), mContext)
                EventBus.getDefault().post(RefreshCommentEvent())
                // The keyboard is hidden and the input is cleared only on success, so after an
                // error the typed text stays for another try.
                mInputManager?.hideSoftInput(editText)
                editText.setText("")
                firstLoad()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@CommentDetailActivity, response?.info ?: "")
            }

            override fun onComplete() {

            }
        })
    }

    //刷新评论列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        // Reloads because the top comment's delete button depends on who is logged in.
        firstLoad()
    }

    //刷新评论列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogoutEvent) {
        firstLoad()
    }

    /**
     * Asks for the comment with mDiscussContextId. A null result leaves mTopDataBeans empty, so
     * the top section shows nothing. When logged in, showDelete(true) is called only if the
     * logged-in user's id matches the comment author's id. When they differ, neither showDelete
     * nor any notify call is made, so the previous flag stays.
     */
    private fun topMessage(){
        mCommunityRepository.commentDetail(mDiscussContextId?:0,object:DataCallBack<BlogCommentBean>{
            override fun onSuccess(data: BlogCommentBean?) {
                mTopDataBeans.clear()
                data?.run { mTopDataBeans.add(this) }
                mCommentDetailTopAdapter.setData(mTopDataBeans)
                if (AccountRepository.isLogin()){
                    val userId = AccountRepository.getUserProfiles().id
                    if (userId == data?.user?.id){
                        mCommentDetailTopAdapter.showDelete(true)
                        mCommentListDetailAdapter.notifyDataSetChanged()
                    }
                }else{
                    mCommentDetailTopAdapter.showDelete(false)
                    mCommentDetailTopAdapter.notifyDataSetChanged()
                }
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@CommentDetailActivity, response?.info ?: "")
            }

            override fun onComplete() {

            }

        })
    }

    /**
     * Sends two separate requests, one for the top comment and one for the first reply page, and
     * their callbacks can arrive in either order. The true argument here and false in loadMore
     * tell getPageNumber which kind of load it is.
     */
    override fun firstLoad() {
        topMessage()
        mCommunityRepository.getReplyCommentsList(mDiscussContextId ?: 0, getPageNumber(true), getPageLength(), getFirstLoadCallback())
    }

    override fun loadMore() {
        mCommunityRepository.getReplyCommentsList(mDiscussContextId ?: 0, getPageNumber(false), getPageLength(), getLoadMoreCallback())
    }

    /**
     * Hides the soft keyboard before finishing. Both the header back button and the system back
     * key go through here.
     */
    private fun myFinish() {
        commonView.hideSoftInput()
        finish()
    }

    override fun onBackPressed() {
        myFinish()
    }

    /**
     * Unregisters from EventBus, which ends the login and logout reloads, then calls the
     * repository's onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@CommentDetailActivity)
        mCommunityRepository.onDestroy()
    }

    private fun setUserInfo() {

    }

}
