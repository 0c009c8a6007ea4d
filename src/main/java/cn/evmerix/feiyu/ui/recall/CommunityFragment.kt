/*
 * Shows the signed-in user's own community posts in a pull-to-refresh, load-more list run by the
 * base fragment. initView creates the repository and adapter, reads the cached profile and
 * registers for EventBus. vLayoutConfig then hands the adapter, the list, the refresh layout and a
 * callback that toggles the empty layout to the base builder. firstLoad and loadMore request pages
 * from CommunityRepository only when the user is logged in and a profile is cached; otherwise they
 * show the not-logged-in layout. Login, logout, update and refresh events all rerun firstLoad, and
 * onDestroyView unregisters and releases the repository.
 */
package cn.evmerix.feiyu.ui.recall

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.bean.community.CommunityBean
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.CommunityRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.recall.RecallCommunityAdapter
import cn.evmerix.feiyu.event.FreshenTeacherListEvent
import cn.evmerix.feiyu.event.LoginEvent
import cn.evmerix.feiyu.event.LogoutEvent
import cn.evmerix.feiyu.event.UpDateCommunityEvent
import cn.evmerix.feiyu.toast
import cn.evmerix.feiyu.ui.LoginDialogActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 介   绍： 社区
 */
class CommunityFragment : BaseVLayoutLoadmoreFragment<CommunityBean>() {

    /**
     * Built in initView only if an activity is attached, then passed to the list config and
     * cleared on logout.
     */
    private var mRecallCommunityAdapter: RecallCommunityAdapter? = null

    private var mCommunityRepository: CommunityRepository? = null

    /**
     * firstLoad and loadMore request data only while this is non-null, so a logged-in user with no
     * cached profile gets no request.
     */
    private var userBean: SocialProfileBean? = null

    private var activityContext: Context? = null


    override fun getLayoutResId(): Int {

        return R.layout.fragment_community
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activityContext = context
    }

    override fun initView(view: View) {

        // Registration is paired with the unregister in onDestroyView. Every handler calls
        // view!!, which throws once the view is gone.
        EventBus.getDefault().register(this)

        mCommunityRepository = CommunityRepository()

        mRecallCommunityAdapter = activity?.let { RecallCommunityAdapter(it) }

        // Guests keep a null profile until a LoginEvent fills it in.
        if (AccountRepository.isLogin()) {
            userBean   = AccountRepository.getUserProfiles()
        }
        view!!.findViewById<Button>(R.id.btn_login).setOnClickListener {
            activity?.let { LoginDialogActivity.start(it) }
        }
        // The safe cast gives null unless the parent is a RecallFragment, and then a tap does
        // nothing.
        view!!.findViewById<TextView>(R.id.btn_send).setOnClickListener {
            (parentFragment as? RecallFragment)?.openMenu()
        }
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {

        return BaseVLayoutConfigBuilder.newBuilder()
        .setRecyclerView(view!!.findViewById<RecyclerView>(R.id.ry_community))
        .setLoadMoreSwipeRefreshLayout(view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
        .addBaseVLayoutAdapter(mRecallCommunityAdapter, true)
        .setLoadMoreTipsText("加载中...", "--------- 我是有底线的  ---------")
        .setLoadCallBack(object : DataListCallBack<Any>() {
            override fun onSuccess(data: ListData<Any>?) {
                // Only a non-null response with a non-null, empty list shows the empty layout:
                // zero items makes it VISIBLE, while three items or a null list hide it.
                if(data != null  && data.list != null && data.list.size == 0) {
                    view!!.findViewById<RelativeLayout>(R.id.default_un_send_layout).visibility = View.VISIBLE
                }else {
                    view!!.findViewById<RelativeLayout>(R.id.default_un_send_layout).visibility = View.GONE
                }
            }

            override fun onError(response: ApiErrorBean?) {
                // The message shown may be null when the error or its info is missing.
                this@CommunityFragment.toast(response?.info)
            }


            override fun onComplete() {

            }
        }).build()



    }

    override fun initData() {
        firstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        // The profile is refreshed before reloading so that the null check in firstLoad passes.
        userBean = AccountRepository.getUserProfiles()
        firstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogoutEvent) {
        // The old entries are removed first so the previous user's posts vanish; firstLoad then
        // shows the not-logged-in layout.
        mRecallCommunityAdapter?.getEntities()?.clear()
        mRecallCommunityAdapter?.notifyDataSetChanged()
        firstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpDateCommunityEvent) {
        firstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FreshenTeacherListEvent) {
        firstLoad()
    }

    override fun firstLoad() {
        if (AccountRepository.isLogin()) {
            if ( userBean != null) {
                view!!.findViewById<RelativeLayout>(R.id.default_un_login_layout).visibility = View.GONE
                // firstLoad passes true to getPageNumber with firstLoadCallback, while loadMore
                // passes false with loadMoreCallback.
                mCommunityRepository?.myCommunity(getPageNumber(true), pageLength, firstLoadCallback)
            }
        }else {
            view!!.findViewById<RelativeLayout>(R.id.default_un_login_layout).visibility = View.VISIBLE
            // No request is made for a guest, so the spinner is stopped here, since nothing else
            // would stop it.
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }

    }

    override fun loadMore() {

        if (AccountRepository.isLogin()) {
           if (userBean != null) {
               view!!.findViewById<RelativeLayout>(R.id.default_un_login_layout).visibility = View.GONE
               mCommunityRepository?.myCommunity(getPageNumber(false), pageLength, loadMoreCallback)
           }
        }else {
            // For a guest, load-more only shows the layout and leaves the refresh state alone.
            view!!.findViewById<RelativeLayout>(R.id.default_un_login_layout).visibility = View.VISIBLE
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // The repository is released together with the view, so any later load after this point
        // goes through this same instance.
        mCommunityRepository?.onDestroy()
    }

}
