/*
 * Hosts the news tabs: it fetches the tab titles, puts a recommended tab in front, and pages one
 * NewTabFragment per title. onViewCreated creates the repository and requests the titles. A
 * non-empty result replaces tabTitle, and only then is the pager adapter built and linked to the
 * XTabLayout. The adapter makes position 0 a RECOMMEND tab and every other position a COMMON tab,
 * each keyed by its title's id. It keeps the last fragment it created of each kind so that
 * onHiddenChanged can forward a show to them. onDestroy passes the destroy call on to the
 * repository.
 */
package cn.evmerix.feiyu.ui.index.child

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.evmerix.base.base.BaseFragment
import cn.evmerix.data.data.bean.newInfo.NewTitleBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.NewRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R

import com.androidkun.xtablayout.XTabLayout

class NewsFragment : BaseFragment() {

    private var mNewViewPager: NewViewPager? = null
    /**
     * Starts empty and is replaced by the server list, which the adapter reads for count, ids and
     * labels.
     */
    private var tabTitle: ArrayList<NewTitleBean>? = ArrayList()
    private var mNewRepository: NewRepository? = null
    private var mRecommendNewTabFragment: BaseFragment? = null
    private var mCommentNewTabFragment: BaseFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mNewRepository = NewRepository()
        initTitle()
    }

    private fun initTitle() {
        mNewRepository?.getNewTitle(object : DataListCallBack<NewTitleBean>() {
            override fun onSuccess(data: ListData<NewTitleBean>?) {
                // A null or empty list, like an error, leaves the pager unbuilt, so no tabs
                // appear.
                if (data == null || (data.list?.size ?: 0) <= 0) return
                // The server list itself is used and then changed by the insert below.
                tabTitle = data.list as ArrayList<NewTitleBean>
                // The recommended tab always comes first
                val tuijian = NewTitleBean()
                // Only the name is set, so the recommended tab gets the default id of
                // NewTitleBean. For example, titles [A, B] become [recommended, A, B], giving a
                // count of 3: position 0 is a RECOMMEND tab with that default id, and position 1
                // is a COMMON tab with A's id.
                tuijian.name = "推荐"
                tabTitle?.add(0, tuijian)
                initViewPager()
            }

            override fun onError(response: ApiErrorBean?) {
            }

            override fun onComplete() {
            }

        })
    }

    private fun initViewPager() {
        mNewViewPager = NewViewPager(childFragmentManager)
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        requireView().findViewById<ViewPager>(R.id.news_viewpager).adapter = mNewViewPager
        // The tab labels come from getPageTitle of the adapter set just above.
        requireView().findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById(R.id.news_viewpager))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Only a show is forwarded, and it goes just to the two remembered tabs; other tab
            // fragments are not told.
            mRecommendNewTabFragment?.onHiddenChanged(hidden)
            mCommentNewTabFragment?.onHiddenChanged(hidden)
        }
    }

    private inner class NewViewPager constructor(childFragmentManager: FragmentManager) : FragmentPagerAdapter(childFragmentManager) {

        /**
         * The pager calls this only for positions it has no fragment for, so each field holds
         * whichever fragment of that kind was created last. Every non-zero position overwrites the
         * COMMON field.
         */
        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                val titleBean = tabTitle?.get(position)!!
                val newTabFragment = NewTabFragment.getInstance(titleBean.id, NewTabFragment.RECOMMEND)
                mRecommendNewTabFragment = newTabFragment
                newTabFragment
            } else {
                val titleBean = tabTitle?.get(position)!!
                val newTabFragment = NewTabFragment.getInstance(titleBean.id, NewTabFragment.COMMON)
                mCommentNewTabFragment = newTabFragment
                newTabFragment
            }
        }

        override fun getCount(): Int {
            return tabTitle!!.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            val titleBean = tabTitle?.get(position)!!
            return titleBean.name
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The repository is released only here, not when the view is destroyed.
        mNewRepository?.onDestroy()
    }
}
