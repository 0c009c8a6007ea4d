/*
 * Builds a tab strip and pager whose tabs come from a group list fetched from the server.
 * onViewCreated creates the repository and requests the groups. Only a successful response builds
 * the pager adapter and binds the tab layout to the ViewPager. tabTitle is the one source for page
 * count, page fragments and titles, and each page is a ConsultTabFragment for one group's id. On
 * error only a toast appears, and no pager is set up.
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
import cn.evmerix.data.data.bean.live.GroupsBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.toast

import com.androidkun.xtablayout.XTabLayout

class ConsultFragment : BaseFragment() {
    private var mSocialProfilesRepository: SocialProfilesRepository? = null
    private var mConsultViewPager: ConsultViewPager? = null
    /**
     * Starts empty and is replaced as a whole on success, before initViewPager creates the adapter
     * that reads it.
     */
    private var tabTitle = ArrayList<GroupsBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_consult, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mSocialProfilesRepository = SocialProfilesRepository()
        loadTitle()
    }

    private fun loadTitle() {
        mSocialProfilesRepository?.groupsList(object : DataListCallBack<GroupsBean>() {
            override fun onSuccess(data: ListData<GroupsBean>?) {
                data?.list?.let {
                    // The cast assumes the repository returns an ArrayList. A null list keeps the
                    // previous, initially empty list, so the pager is still built, just with zero
                    // tabs.
                    tabTitle = it as ArrayList<GroupsBean>
                }
                initViewPager()
            }

            override fun onError(response: ApiErrorBean?) {
                toast(response?.info)
            }

            override fun onComplete() {
            }
        })
    }

    private fun initViewPager() {
        // Uses childFragmentManager so that the page fragments belong to this fragment and not to
        // the activity.
        mConsultViewPager = ConsultViewPager(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.consult_viewpager).adapter = mConsultViewPager
        requireView().findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.consult_viewpager))
    }

    /**
     * Declared inner so it can read tabTitle directly: position n maps to tabTitle[n] for both the
     * page and its title.
     */
    private inner class ConsultViewPager(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return tabTitle[position].let {
                ConsultTabFragment.getInstance(it.id)
            }
        }

        override fun getCount(): Int = tabTitle.size

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitle[position].let {
                it.name
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The repository is released with the view because it is created in onViewCreated, so a
        // recreated view gets a new one.
        mSocialProfilesRepository?.onDestroy()
    }
}
