/*
 * Shows one tab of the signed-in user's contacts as a paged list with pull-to-refresh and
 * load-more. The tab lists either followed users or think-tank members, depending on the type
 * integer in its arguments. initView reads the type and the user's profile and builds the adapter;
 * vLayoutConfig hands that adapter to the base class, and firstLoad and loadMore pick the
 * repository query by type. A long press opens a menu whose actions call the repository or the NIM
 * friend service, and each successful list change, like every login or refresh event from
 * EventBus, reloads the first page.
 */
package cn.evmerix.feiyu.ui.message

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import cn.evmerix.base.dialog.BaseDialog
import cn.evmerix.base.dialog.BaseNiceBottomDialog
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.ContactsListAdapter
import cn.evmerix.feiyu.dialog.AlertDialog
import cn.evmerix.feiyu.dialog.EditDialog
import cn.evmerix.feiyu.dialog.MessageMenuSelectDialog
import cn.evmerix.feiyu.event.FreshFollowListEvent
import cn.evmerix.feiyu.event.FreshThinkTankEvent
import cn.evmerix.feiyu.event.LoginEvent
import cn.evmerix.feiyu.helper.CommonHelper
import cn.evmerix.feiyu.toast

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.friend.constant.VerifyType
import com.netease.nimlib.sdk.friend.model.AddFriendData

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactsTabFragment : BaseVLayoutLoadmoreFragment<SocialProfileBean>() {

    /**
     * Tab kind, read from the "type" argument. Only FOLLOW (1) and THINK_TANK (2) load data or
     * fill the long-press menu, so any other value, including the default 0, leaves the list
     * unloaded and the menu without options.
     */
    private var mType: Int = 0

    /**
     * Owned by this fragment and shut down through its onDestroy in onDestroyView.
     */
    private val mSocialProfilesRepository: SocialProfilesRepository = SocialProfilesRepository()
    /**
     * Profile of the signed-in user. Its userName is the owner passed to both list queries, and it
     * is reread on a login event so the list follows the newly logged-in user.
     */
    private var mUserSocialProfileBean: SocialProfileBean? = null
    /**
     * Null when initView runs with no attached activity; the type, the long-press listener and the
     * base config then all act on or receive null.
     */
    private var mContactsListAdapter: ContactsListAdapter? = null


    companion object {
        val FOLLOW = 1 //关注
        val THINK_TANK = 2// 智慧团

        /**
         * Puts the tab kind under the "type" key that initView reads back; pass FOLLOW or
         * THINK_TANK.
         */
        fun getInstance(type: Int): ContactsTabFragment {
            val contactsTabFragment = ContactsTabFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            contactsTabFragment.arguments = bundle
            return contactsTabFragment
        }
    }


    override fun initView(view: View?) {
        // Registered here and unregistered in onDestroyView, pairing the MAIN-thread subscribers
        // below with the lifetime of the view.
        EventBus.getDefault().register(this)
        baseEmptyView.showEmptyView(R.drawable.img_memories_no_dynamic_bg, "暂无内容")
        // A missing argument gives 0, which matches neither tab kind.
        mType = arguments?.getInt("type") ?: 0
        mUserSocialProfileBean = AccountRepository.getUserProfiles()

        mContactsListAdapter = activity?.let { ContactsListAdapter(it) }
        mContactsListAdapter?.setType(mType)

        // Must come after the adapter is built, because initListener attaches the long-press
        // handler through it, and a null adapter gets no handler.
        initListener()
    }

    /**
     * Builds the list setup from the inflated view: the recycler and swipe layout, automatic
     * empty-view handling, the loading and end-of-list tip texts, and the adapter created in
     * initView.
     */
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(view!!.findViewById<RecyclerView>(R.id.recyclerView))
                .setAutoSetEmptyView(true)
                .setLoadMoreSwipeRefreshLayout(view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
                .setLoadMoreTipsText("加载中...", "--------- 我是有底线的  ---------")
                .addBaseVLayoutAdapter(mContactsListAdapter, true)
                .build()
    }

    override fun initData() {
        firstLoad()
    }

    /**
     * Reloads the first page each time the tab becomes visible, on top of the load in initData.
     * firstLoad itself sends nothing when the user is not logged in.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser)
            firstLoad()
    }

    private fun initListener() {
        // Search opens only for a logged-in user and is given the tab kind.
        view!!.findViewById<RelativeLayout>(R.id.rl_search).setOnClickListener {
            if (CommonHelper.isLogin(activity)) {
                activity?.let { it1 -> SearchContactsActivity.start(it1, mType) }
            }
        }

        mContactsListAdapter?.setOnLongClickListener(object : ContactsListAdapter.OnLongClickListener {
            override fun onLongClickListener(bean: SocialProfileBean, position: Int) {
                // A new menu is built for each long press. Only the options switched on here
                // appear, chosen by tab kind, and every callback acts on the pressed bean captured
                // from this call.
                val menuSelectDialog = MessageMenuSelectDialog()
                if (mType == THINK_TANK) {
                    menuSelectDialog.showAddFriend(true)//加好友
                    menuSelectDialog.showAddFollow(true)//添加关注
                    menuSelectDialog.showDeleteThinkTank(true)//删除智慧团
                } else if (mType == FOLLOW) {
                    menuSelectDialog.showAddFriend(true)//加好友
                    menuSelectDialog.showCancelFollow(true) //取消关注
                    menuSelectDialog.showAddThinkTank(true)//添加智慧团
                }

                menuSelectDialog.setListener(object : MessageMenuSelectDialog.OnMenuListener {
                    //添加好友
                    override fun onAddFriend(dialog: BaseNiceBottomDialog) {
                        dialog.dismiss()
                        addFriend(bean)
                    }

                    // 删除好友
                    override fun onDeleteFriend(dialog: BaseNiceBottomDialog?) {
                        dialog?.dismiss()
                        deleteFriend(bean)
                    }

                    // 取消关注按钮回调
                    override fun onCancelFollow(dialog: BaseNiceBottomDialog?) {
                        dialog?.dismiss()
                        unFollow(bean)
                    }

                    // 添加关注按钮回调
                    override fun onAddFollow(dialog: BaseNiceBottomDialog) {
                        dialog.dismiss()
                        isAddFollow(bean)
                    }

                    // 删除智慧团按钮回调
                    override fun onDeleteThinkTank(dialog: BaseNiceBottomDialog?) {
                        dialog?.dismiss()
                        // Removal uses only the bean's id, with no existence check beforehand,
                        // unlike the two add paths.
                        deleteContactThinkTank(bean.id)
                    }

                    // 添加智慧团回调
                    override fun onAddThinkTank(dialog: BaseNiceBottomDialog) {
                        dialog.dismiss()
                        isAddContactThinkTank(bean)
                    }
                }).show(childFragmentManager)
            }
        })

    }

    //添加好友
    fun addFriend(bean: SocialProfileBean) {
        //已经是好友了不让再发送好友验证
        if (NIMClient.getService(FriendService::class.java).isMyFriend(bean.userName)) {
            toast(this, "他/她已经是你的好友了")
            return
        }

        // The text typed into the dialog becomes the verification message of a VERIFY_REQUEST. The
        // dialog stays open until the NIM callback answers, and success, a failure code or an
        // exception each show a toast and then close it.
        EditDialog()
                .setTitle("请输入好友申请验证")
                ?.setHint("你很特别，加好友认识下呗~")
                ?.setListener(object : EditDialog.OnListener {
                    override fun onConfirmButton(dialog: BaseDialog, content: String) {
                        NIMClient.getService(FriendService::class.java)
                                .addFriend(AddFriendData(bean.userName, VerifyType.VERIFY_REQUEST, content))
                                .setCallback(object : RequestCallback<Void> {
                                    override fun onSuccess(param: Void?) {
                                        toast(this@ContactsTabFragment, "好友申请已发送")
                                        dialog.dismiss()
                                    }

                                    override fun onFailed(code: Int) {
                                        toast(this@ContactsTabFragment, "onFailed = $code")
                                        dialog.dismiss()
                                    }

                                    override fun onException(exception: Throwable?) {
                                        toast(this@ContactsTabFragment, "onException = ${exception?.message}")
                                        dialog.dismiss()
                                    }
                                })
                    }

                    // Cancel takes no action here.
                    override fun onCancelButton(dialog: BaseDialog, content: String) {

                    }
                })?.show(childFragmentManager)
    }

    //删除好友
    fun deleteFriend(bean: SocialProfileBean) {
        AlertDialog()
                .setTitle("确定删除？")
                .setLeftButton("取消", object : AlertDialog.LeftListener {
                    override fun onListener(dialog: BaseDialog) {
                        dialog.dismiss()
                    }
                }).setRightButton("确定", object : AlertDialog.RightListener {
                    override fun onListener(dialog: BaseDialog) {
                        // The removal is sent with no callback and the dialog closes at once, so
                        // neither success nor failure is reported and the list is not reloaded. A
                        // null userName is sent as an empty string.
                        NIMClient.getService(FriendService::class.java).deleteFriend(bean.userName
                                ?: "")
                        dialog.dismiss()
                    }
                }).init()
                .show(childFragmentManager)
    }


    /**
     * 判断是否可以添加智慧团成员
     */
    private fun isAddContactThinkTank(bean: SocialProfileBean?) {
        // Checks membership on the server before adding. A null bean is queried with id 0. On
        // error the server message is shown and nothing is added.
        mSocialProfilesRepository.getExistContact(bean?.userName, bean?.id ?: 0, "THINKTANK", object : DataListCallBack<EmptyBean>() {
            override fun onSuccess(data: ListData<EmptyBean>?) {
                // A null response or null list counts as 0 entries. For example, a null list leads
                // straight to the add request, while one or more entries means the person is
                // already a member.
                val size = data?.list?.size ?: 0
                if (size > 0) {
                    toast(this@ContactsTabFragment, "对方已经是您的智慧团成员")
                } else {
                    addContactThinkTank(bean?.id ?: 0)
                }
            }

            override fun onComplete() {
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@ContactsTabFragment, response?.info)
            }
        })
    }

    /**
     * 添加智慧团
     */
    private fun addContactThinkTank(id: Int) {
        // On success the first page is reloaded so the new member appears. Errors show the server
        // info through the activity-based toast helper.
        mSocialProfilesRepository.addContactThinkTank(id, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                ToastHelper.ShowToast("已添加", activity)
                firstLoad()
            }

            override fun onError(response: ApiErrorBean) {
                ToastHelper.ShowToast(response.info, activity)
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * 删除智慧团成员
     */
    fun deleteContactThinkTank(id: Int) {
        // Reloads the first page after a successful removal; onComplete does nothing.
        mSocialProfilesRepository.deleteContactThinkTank(id, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                ToastHelper.ShowToast("已删除", activity)
                firstLoad()
            }

            override fun onError(response: ApiErrorBean) {
                ToastHelper.ShowToast(response.info, activity)
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * 判断是否可以添加关注了
     */
    private fun isAddFollow(bean: SocialProfileBean?) {
        // Same existence check as for the think tank, using type "FOLLOW". An error shows the
        // server message and skips the add.
        mSocialProfilesRepository.getExistContact(bean?.userName, bean?.id ?: 0, "FOLLOW", object : DataListCallBack<EmptyBean>() {
            override fun onSuccess(data: ListData<EmptyBean>?) {
                val size = data?.list?.size ?: 0
                if (size > 0) {
                    toast(this@ContactsTabFragment, "您已经关注了对方")
                } else {
                    addFollow(bean)
                }
            }

            override fun onComplete() {
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@ContactsTabFragment, response?.info)
            }
        })
    }

    /**
     * 添加关注
     */
    private fun addFollow(bean: SocialProfileBean?) {
        // A null bean stops here without any message, after the existence check has already run
        // with id 0.
        bean ?: return
        mSocialProfilesRepository.addContactFollow(bean.id, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                toast(this@ContactsTabFragment, "已添加")
                firstLoad()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(this@ContactsTabFragment, response?.info)
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * 取消关注
     */
    private fun unFollow(bean: SocialProfileBean?) {
        // A null bean sends id 0. Success reloads the first page, and an error shows the server
        // info.
        mSocialProfilesRepository.deleteContactFollow(bean?.id ?: 0, object : DataCallBack<EmptyBean> {
            override fun onSuccess(data: EmptyBean?) {
                toast(this@ContactsTabFragment, "已取消")
                firstLoad()
            }

            override fun onError(response: ApiErrorBean) {
                toast(this@ContactsTabFragment, response.info)
            }

            override fun onComplete() {
            }
        })

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun login(event: LoginEvent) {
        // The profile is reread before reloading because both list queries use its userName.
        mUserSocialProfileBean = AccountRepository.getUserProfiles()
        firstLoad()
    }

    /**
     * Both refresh events reload the first page of this tab whatever its kind, ignoring the
     * event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freshFollow(event: FreshFollowListEvent) {
        firstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun freshThinkTank(event: FreshThinkTankEvent) {
        firstLoad()
    }


    /**
     * Sends a request only for a logged-in user. true asks getPageNumber for the first-page
     * number, and firstLoadCallback receives the result.
     */
    override fun firstLoad() {
        if (AccountRepository.isLogin()) {
            if (mType == FOLLOW) {
                mSocialProfilesRepository.getContactFollow(mUserSocialProfileBean?.userName, getPageNumber(true), pageLength, firstLoadCallback)
            } else if (mType == THINK_TANK) {
                mSocialProfilesRepository.getContactThinkTank(mUserSocialProfileBean?.userName, getPageNumber(true), pageLength, firstLoadCallback)
            }
        }
    }

    /**
     * Unlike firstLoad, there is no login check here. false asks getPageNumber for the following
     * page, and results go to loadMoreCallback.
     */
    override fun loadMore() {
        if (mType == FOLLOW) {
            mSocialProfilesRepository.getContactFollow(mUserSocialProfileBean?.userName, getPageNumber(false), pageLength, loadMoreCallback)
        } else if (mType == THINK_TANK) {
            mSocialProfilesRepository.getContactThinkTank(mUserSocialProfileBean?.userName, getPageNumber(false), pageLength, loadMoreCallback)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_follow
    }

    /**
     * Unregisters from EventBus to match the registration in initView, then shuts down the
     * repository.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        mSocialProfilesRepository.onDestroy()
    }

}
