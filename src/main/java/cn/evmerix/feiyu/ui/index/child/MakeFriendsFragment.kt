/*
 * Hosts a banner carousel in a collapsible AppBarLayout, a row of tab labels, and a
 * TeacherListFragment child added into R.id.fl_index. onViewCreated loads the banner, wires the
 * click and scroll listeners and attaches the child, and filter and hidden-state calls from
 * outside are forwarded to that child. A tab click sets currentType, starts or stops the banner
 * and reports the type through OnShowPageTypeListener. Collapsing or expanding the app bar reports
 * through OnSlippingListener, but only after pauseAppBarLayoutListener(false) has been called.
 * Banner play state follows visibility, and only after onActivityCreated has set isFragmentCreate.
 */
package cn.evmerix.feiyu.ui.index.child

import android.content.Context
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.evmerix.base.WebActivity
import cn.evmerix.base.base.BaseFragment
import cn.evmerix.data.data.bean.banner.BannerBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.provider.banner.BannerRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.MyApplication
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.bean.FilterBean
import cn.evmerix.feiyu.toast
import cn.evmerix.feiyu.ui.index.SearchActivity
import cn.evmerix.view.banner.BannerView

/**
 * 首页->交友
 */

class MakeFriendsFragment : BaseFragment(), View.OnClickListener {

    /**
     * Banner data source. Its onDestroy is called from this fragment's onDestroy.
     */
    private val mRepository = BannerRepository()
    private var mTeacherListFragment: TeacherListFragment? = null
    /**
     * Used to find a child list that already exists after the fragment is recreated, so a second
     * copy is not added.
     */
    private val TAG_TEACHER_LIST = "TeacherListFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_make_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Kept for the banner click and search handlers, which open activities with it.
        mContext = activity
        initBannerView()
        initListener()
        addFragment()
    }

    /**
     * Stays false until onActivityCreated, and pauseBanner ignores calls before then, such as a
     * setUserVisibleHint call made before the view exists.
     */
    private var isFragmentCreate = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isFragmentCreate = true
    }

    /**
     * Reuses a child already registered under the tag, or creates a new one, and adds it only if
     * it is not yet added, so repeated view creation never stacks two lists.
     * commitAllowingStateLoss lets the add run even after the state has been saved, and in that
     * case the add is not part of the saved state.
     */
    private fun addFragment() {
        val fragment = childFragmentManager.findFragmentByTag(TAG_TEACHER_LIST)
        if (fragment != null) {
            if (fragment is TeacherListFragment) {
                mTeacherListFragment = fragment
            }
        } else {
            mTeacherListFragment = TeacherListFragment()
        }
        mTeacherListFragment?.let {
            if (!it.isAdded) childFragmentManager.beginTransaction()
                    .add(R.id.fl_index, it, TAG_TEACHER_LIST)
                    .commitAllowingStateLoss()
        }
    }

    /**
     * 重新加载数据，根据筛选条件
     */
    fun setFilterData(bean: FilterBean) {
        // Does nothing until addFragment has set the child.
        mTeacherListFragment?.setFilter(bean)
    }

    /**
     * fragment的显示与隐藏
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Forwards the change so the child list gets the same hidden state as this fragment.
        mTeacherListFragment?.onHiddenChanged(hidden)
    }

    /**
     * viewpager的setVisibleHint
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hidden means paused: isVisibleToUser false gives pauseBanner(true).
        pauseBanner(!isVisibleToUser)
    }

    private var mContext: Context? = null

    private fun initBannerView() {
        // The height is 45% of the screen width, so a width of 1080 px gives (1080 * 0.45).toInt()
        // = 486 px.
        view!!.findViewById<BannerView>(R.id.make_friends_bannerView).setBannerHeight((MyApplication.getScreenWidth() * 0.45).toInt())
        mRepository.getBanners(0, 4, BannerRepository.AD_TYPE.banner, object : DataListCallBack<BannerBean>() {
            override fun onSuccess(data: ListData<BannerBean>) {
                // Image URLs are kept in the same order as data.list, so a click position indexes
                // back into data.list to find its link.
                val images = ArrayList<String>()
                for (bannerBean in data.list) {
                    images.add(bannerBean.imageFull)
                }
                view!!.findViewById<BannerView>(R.id.make_friends_bannerView).start(images, R.drawable.pho_home_banner_switch_point_default, R.drawable.pho_home_banner_switch_point_press, R.drawable.pho_home_banner_default)
                // If data.list is null, the link passed to WebActivity.open is null.
                view!!.findViewById<BannerView>(R.id.make_friends_bannerView).setBannerClickListener { position -> WebActivity.open(mContext, data.list?.get(position)?.link) }
            }

            override fun onComplete() {

            }

            override fun onError(response: ApiErrorBean) {
                // Shows the server's info text and leaves the banner unstarted.
                toast(response.info)
            }
        })
    }

    /**
     * 开始／停止轮询
     */
    fun pauseBanner(isPause: Boolean) {
        // Before onActivityCreated the call is dropped, so view!! is never reached there.
        if (isFragmentCreate) {
            view!!.findViewById<BannerView>(R.id.make_friends_bannerView)?.pause(isPause)
        }
    }

    /**
     * Tab constant (MAKE_FRIENDS to NEARBY) last chosen in showTitle. It is passed to both
     * OnSlippingListener callbacks.
     */
    var currentType: Int = 0
        set(value) {
            field = value
        }

    private var mOnShowPageTypeListener: OnShowPageTypeListener? = null
    private var mOnSlippingListener: OnSlippingListener? = null

    interface OnShowPageTypeListener {
        fun onShowPageTypeListener(type: Int)
    }

    fun setOnShowPageTypeListener(listener: OnShowPageTypeListener) {
        this.mOnShowPageTypeListener = listener
    }

    interface OnSlippingListener {
        /**
         * 收缩
         */
        fun showTitle(showType: Int)

        /**
         * 展开
         */
        fun hideTitle(showType: Int)
    }

    fun setOnSlippingListener(listener: OnSlippingListener) {
        this.mOnSlippingListener = listener
    }

    /**
     * Maps each label to its tab constant. The search label opens SearchActivity instead of
     * changing tabs, and unknown ids are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_make_friends -> {
                showTitle(MAKE_FRIENDS)
            }
            R.id.tv_consult -> {
                showTitle(CONSULT)
            }
            R.id.tv_new -> {
                showTitle(NEW)
            }
            R.id.tv_nearby -> {
                showTitle(NEARBY)
            }
            R.id.tv_search -> {
                SearchActivity.start(mContext)
            }
            else -> {

            }
        }
    }

    /**
     * Only MAKE_FRIENDS collapses the app bar (animated) and lets the banner run, while the other
     * tabs pause it. The listener is told the new type last, after the banner state is set.
     */
    private fun showTitle(type: Int) {
        currentType = type
        if (currentType == MAKE_FRIENDS) {
            view!!.findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, true)
            pauseBanner(false)
        } else {
            pauseBanner(true)
        }
        mOnShowPageTypeListener?.onShowPageTypeListener(currentType)
    }

    fun setAppBarExpanded(expanded: Boolean) {
        view!!.findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(expanded, true)
    }

    companion object {

        const val MAKE_FRIENDS = 0
        const val CONSULT = 1
        const val NEW = 2
        const val NEARBY = 3
    }

    /**
     * Starts true, so app bar offsets are ignored until a caller passes false to
     * pauseAppBarLayoutListener.
     */
    private var mIsPause = true

    /**
     * 暂停appbarlayout的滑动监听
     */
    fun pauseAppBarLayoutListener(isPause: Boolean) {
        this.mIsPause = isPause
    }

    private fun initListener() {
        view!!.findViewById<AppBarLayout>(R.id.appBarLayout)
                .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                    override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                        if (mIsPause) return
                        // The offset is 0 when the bar is fully expanded and grows negative as it
                        // collapses. With totalScrollRange 300, i = -300 counts as collapsed and i
                        // = -120 as expanded.
                        val distance = Math.abs(i)
                        if (distance >= appBarLayout.totalScrollRange) {//收缩
                            println("appBarLayout.addOnOffsetChangedListener -->收缩")

                            // Calls the listener's showTitle, not this class's private showTitle,
                            // once the bar is fully collapsed.
                            mOnSlippingListener?.showTitle(currentType)
                        } else {//展开
                            println("appBarLayout.addOnOffsetChangedListener -->展开")
                            // Any offset short of full collapse reports hideTitle, so this fires
                            // on every offset change during partial scrolling.
                            mOnSlippingListener?.hideTitle(currentType)
                        }
                    }
                })

        // This fragment is the single click handler for all five labels, and onClick tells them
        // apart by id.
        view!!.findViewById<TextView>(R.id.tv_make_friends).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_consult).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_new).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_nearby).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes the fragment's destruction on to the repository that served the banner request
        // started in initBannerView.
        mRepository.onDestroy()
    }
}
