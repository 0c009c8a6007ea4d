/*
 * Shows a row of hot search tags loaded from the server and a row of locally stored search
 * history, and turns a tap on either row into a search in the hosting SearchActivity. onAttach
 * caches the activity. onViewCreated creates the repository, wires the click listeners and starts
 * the hot-tag load, whose success fills the hot labels and then calls freshHistory. Each label tap
 * writes the term into SearchHelp history before freshHistory re-reads it, so the tapped term
 * shows at once.
 */
package cn.evmerix.feiyu.ui.index

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import cn.evmerix.data.data.bean.socialProfile.TabsBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.SearchHelp
import cn.evmerix.feiyu.toast

import com.donkingliang.labels.LabelsView

class SearchHistoryFragment : Fragment() {

    /**
     * Created in onViewCreated and released in onDestroyView, so it exists only while the fragment
     * has a view.
     */
    private var mSocialProfilesRepository: SocialProfilesRepository? = null

    private var activityContext: SearchActivity? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_search_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mSocialProfilesRepository = SocialProfilesRepository()

        initListener()
        getTabs()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The fragment must be hosted by a SearchActivity, or this cast throws. The cached
        // reference lets label taps push text into the activity's search box.
        activityContext = activity as SearchActivity
    }

    private fun initListener() {
        // Hot labels carry the TabsBean objects set in getTabs, so the tapped item is cast back to
        // read its name.
        requireView().findViewById<LabelsView>(R.id.lv_hot).setOnLabelClickListener { _, data, _ ->
            val bean = data as TabsBean
            activityContext?.setInputEdit(bean.name, bean.name)
            SearchHelp.addSearchHistory(bean.name)
            freshHistory()
        }
        // History labels carry plain strings, so the same three steps run with the string itself.
        requireView().findViewById<LabelsView>(R.id.lv_search_history).setOnLabelClickListener { _, data, _ ->
            val s = data as String
            activityContext?.setInputEdit(s, s)
            SearchHelp.addSearchHistory(s)
            freshHistory()
        }

        // Clearing empties the stored history and hides the title, labels and clear button
        // directly, the same result freshHistory gives for an empty list.
        requireView().findViewById<TextView>(R.id.tv_clear_history).setOnClickListener {
            SearchHelp.clearHistoryData()
            requireView().findViewById<TextView>(R.id.tv_history_title).visibility = View.GONE
            requireView().findViewById<LabelsView>(R.id.lv_search_history).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_clear_history).visibility = View.GONE

        }
    }


    private fun showProgressBar() {
        requireView().findViewById<FrameLayout>(R.id.rl_loading).visibility = View.VISIBLE
    }

    private fun disMissProgressBar() {
        // A load cancelled in onDestroyView still completes, after the view is gone.
        view?.findViewById<FrameLayout>(R.id.rl_loading)?.visibility = View.GONE
    }


    /**
     * 获取热门搜索标签
     */
    private fun getTabs() {
        showProgressBar()
        // The spinner shown just before this call is hidden only in onComplete.
        mSocialProfilesRepository?.getSearchHotTabs(0, 10,
                object : DataListCallBack<TabsBean>() {
                    override fun onSuccess(data: ListData<TabsBean>?) {
                        requireView().findViewById<LabelsView>(R.id.lv_hot).setLabels(data?.list, LabelsView.LabelTextProvider<TabsBean> { _, _, tabsBean ->
                            return@LabelTextProvider tabsBean?.name ?: ""

                        })
                        // History is first drawn only after hot tags arrive, so on an error the
                        // history row keeps the visibility the layout gives it.
                        freshHistory()
                    }

                    override fun onError(response: ApiErrorBean?) {
                        toast(response?.info)
                    }

                    override fun onComplete() {
                        disMissProgressBar()
                    }
                })
    }


    /**
     * The history block is hidden only when the list is non-null and empty. A null list takes the
     * visible branch and is passed to setLabels as null. For example, three stored terms make the
     * title, labels and clear button visible and produce three labels.
     */
    fun freshHistory() {
        val searchHistoryData = SearchHelp.getSearchHistoryData()
        if (searchHistoryData != null && searchHistoryData.size == 0) {
            requireView().findViewById<TextView>(R.id.tv_history_title).visibility = View.GONE
            requireView().findViewById<LabelsView>(R.id.lv_search_history).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_clear_history).visibility = View.GONE
            return
        }else{
            requireView().findViewById<TextView>(R.id.tv_history_title).visibility = View.VISIBLE
            requireView().findViewById<LabelsView>(R.id.lv_search_history).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_clear_history).visibility = View.VISIBLE
        }
        requireView().findViewById<LabelsView>(R.id.lv_search_history).setLabels(searchHistoryData,
                LabelsView.LabelTextProvider<String> { _, _, data -> data })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        mSocialProfilesRepository?.onDestroy()
    }


}
