/*
 * Runs a search screen that switches an fl_content container between a history fragment and a
 * result fragment, and suggests hot tabs as the user types. Typed text goes through the text
 * watcher to queryTabs, which fills the label panel or reports a miss through searchMiss. The
 * keyboard search action or a label click records history with freshHistory, then opens the result
 * fragment. showFragment keeps mCurrentFragment so only one of the two fragments is visible. The
 * edit box's cursor visibility is shared state: setInputEdit hides the cursor before setting text,
 * so the watcher ignores that change.
 */
package cn.evmerix.feiyu.ui.index

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.InputManager
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.bean.socialProfile.SearchMissBean
import cn.evmerix.data.data.bean.socialProfile.TabsBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.SearchHelp

import com.donkingliang.labels.LabelsView

class SearchActivity : BaseHeadActivity() {

    /**
     * Tags under which the two fragments are added, so they can be found again after the manager
     * restores them.
     */
    private val FRAGMENT_HISTORY = "fragment_history"
    private val FRAGMENT_SEARCH_RESULT = "fragment_search_result"

    private var mSocialProfilesRepository: SocialProfilesRepository? = null
    private var mFragmentManager: FragmentManager? = null
    private var mSearchHistoryFragment: SearchHistoryFragment? = null
    private var mSearchResultFragment: SearchResultFragment? = null
    /**
     * Fragment last passed to showFragment; while null, the first showFragment call shows without
     * hiding anything.
     */
    private var mCurrentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        mSocialProfilesRepository = SocialProfilesRepository()
        mFragmentManager = supportFragmentManager
        // A restored result fragment is dropped, since a search reaching it before its pages are
        // laid out would fail; the next search adds a new one.
        mFragmentManager?.findFragmentByTag(FRAGMENT_SEARCH_RESULT)?.let {
            mFragmentManager?.beginTransaction()?.remove(it)?.commitAllowingStateLoss()
        }
        // History is shown first so it becomes mCurrentFragment before any search result exists.
        showHistoryFragment()
        initListener()
    }

    private fun initListener() {
        val editSearch = findViewById<EditText>(R.id.edit_search)
        editSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action runs a search, but the listener returns true for every
                // action, so every editor action is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val search = findViewById<EditText>(R.id.edit_search).text.toString()
                    // The check is on the untrimmed text, so an all-space query such as "  "
                    // passes and is searched.
                    if (TextUtils.isEmpty(search)) {
                        ToastHelper.ShowToast("输入内容", mContext)
                        return true
                    }
                    // The history entry is added before the switch, so the history fragment is
                    // refreshed even though it is about to be hidden.
                    freshHistory(search)
                    InputManager.getInstances(mContext).hideSoftInput(findViewById(R.id.edit_search))
                    (findViewById(R.id.rl_label_layout) as RelativeLayout).visibility = View.GONE
                    showSearchResultFragment(search)
                }
                return true
            }
        })

        // Tapping the field makes the cursor visible again, which turns the text watcher back on
        // after setInputEdit turned it off.
        val setOfTags = findViewById(R.id.edit_search) as EditText
        setOfTags.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (findViewById(R.id.edit_search) as EditText).isCursorVisible = true
            }
        })

        (findViewById(R.id.edit_search) as EditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val content = s.toString().trim()
                // The watcher acts only while the cursor is visible; setInputEdit hides it first,
                // so a label pick neither queries tabs nor falls back to history.
                if ((findViewById(R.id.edit_search) as EditText).isCursorVisible) {
                    if (!TextUtils.isEmpty(content)) {
                        (findViewById(R.id.clear_edit) as ImageView).visibility = View.VISIBLE
                        // Runs on every non-empty change. Typing "ab" queries "a" and then "ab",
                        // and queryTabs cancels the earlier request.
                        queryTabs(content)
                    } else {
                        (findViewById(R.id.clear_edit) as ImageView).visibility = View.GONE
                        (findViewById(R.id.rl_label_layout) as RelativeLayout).visibility =View.GONE
                        // Emptying the field hides the clear icon and the labels and returns to
                        // the history fragment.
                        showHistoryFragment()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        (findViewById(R.id.cancel) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@SearchActivity.finish()
            }
        })

        (findViewById(R.id.clear_edit) as ImageView).setOnClickListener(object : View.OnClickListener {
            // The cursor is made visible before clearing, so setText("") passes the watcher's
            // guard and reaches its empty branch.
            override fun onClick(v: View?) {
                (findViewById(R.id.edit_search) as EditText).isCursorVisible = true
                (findViewById(R.id.edit_search) as EditText).setText("")
            }
        })

        var labeLV = findViewById(R.id.lv_labe) as LabelsView?
        if (null != labeLV) {
            labeLV.setOnLabelClickListener(object : LabelsView.OnLabelClickListener {
                override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
                    // data is the TabsBean given to setLabels in queryTabs. Its id becomes the
                    // search term and its name becomes the displayed text and history entry.
                    val item = data as TabsBean
                    setInputEdit(item.id.toString(), item.name!!)
                }
            })
        }
    }

    /**
     * edit is what the result fragment searches for; content is what the field shows and history
     * stores.
     */
    fun setInputEdit(edit: String, content: String) {
        (findViewById(R.id.edit_search) as EditText).isCursorVisible = false
        (findViewById(R.id.edit_search) as EditText).setText(content)
        freshHistory(content)
        showSearchResultFragment(edit)
        InputManager.getInstances(mContext).hideSoftInput(findViewById(R.id.edit_search))
        (findViewById(R.id.rl_label_layout) as RelativeLayout).visibility = View.GONE
        (findViewById(R.id.clear_edit) as ImageView).visibility = View.VISIBLE
    }

    private fun freshHistory(edit: String) {
        SearchHelp.addSearchHistory(edit)
        if (mSearchHistoryFragment != null)
            mSearchHistoryFragment!!.freshHistory()
    }

    private fun showHistoryFragment() {
        if (mSearchHistoryFragment == null)
            // Reuses a fragment restored under FRAGMENT_HISTORY, else creates one; an already
            // added fragment is not added again.
            mSearchHistoryFragment = mFragmentManager?.findFragmentByTag(FRAGMENT_HISTORY) as? SearchHistoryFragment ?: SearchHistoryFragment()
        if (mSearchHistoryFragment == null || mSearchHistoryFragment!!.isAdded == false) {
            mFragmentManager?.beginTransaction()
                    ?.add(R.id.fl_content, mSearchHistoryFragment!!, FRAGMENT_HISTORY)
                    ?.commitAllowingStateLoss()
        }
        showFragment(mSearchHistoryFragment)
    }

    private fun showSearchResultFragment(content: String) {
        // The first search creates the fragment with the query; later searches hand the new query
        // to the same instance.
        if (mSearchResultFragment == null) {
            mSearchResultFragment = SearchResultFragment.getInstance(content)
        } else {
            mSearchResultFragment?.setSearchResult(content)
        }
        // Adding and showing happen in separate transactions, both committed with state loss
        // allowed.
        if (mSearchResultFragment == null || mSearchResultFragment!!.isAdded == false) {
            mFragmentManager?.beginTransaction()
                    ?.add(R.id.fl_content, mSearchResultFragment!!, FRAGMENT_SEARCH_RESULT)
                    ?.commitAllowingStateLoss()
        }
        showFragment(mSearchResultFragment)
    }

    /**
     * Shows the target and hides the current fragment in one transaction. Example: with history
     * current, a search shows the result and hides history; a second search passes the current
     * fragment, so no transaction runs.
     */
    private fun showFragment(fragment: Fragment?) {
        if (mFragmentManager == null)
            return
        if (mCurrentFragment == null) {
            mFragmentManager?.beginTransaction()
                    ?.show(fragment!!)
                    ?.commitAllowingStateLoss()
        } else if (fragment != mCurrentFragment) {
            mFragmentManager?.beginTransaction()
                    ?.show(fragment!!)
                    ?.hide(mCurrentFragment!!)
                    ?.commitAllowingStateLoss()
        }
        mCurrentFragment = fragment
    }

    private fun queryTabs(tabName: String) {
        // drop any request still running before querying again
        mSocialProfilesRepository?.onDestroy()
        // Page 0 with size Int.MAX_VALUE asks for all matching tabs in one page.
        mSocialProfilesRepository?.getSearchHotTabs(tabName, 0, Int.MAX_VALUE, object : DataListCallBack<TabsBean>() {

            override fun onSuccess(t: ListData<TabsBean>) {
                // A null list counts as size 0, so the keyword is reported as a miss and the panel
                // is hidden.
                if ((t.list?.size ?: 0) > 0) {
                    if ((findViewById(R.id.rl_label_layout) as RelativeLayout).visibility == View.GONE) {
                        (findViewById(R.id.rl_label_layout) as RelativeLayout).visibility = View.VISIBLE
                    }
                    (findViewById(R.id.lv_labe) as LabelsView?)?.setLabels(t.list,
                            object : LabelsView.LabelTextProvider<TabsBean> {
                                override fun getLabelText(label: TextView?, position: Int, data: TabsBean?): CharSequence {
                                    // A tab with a null name gets an empty label.
                                    return data?.name ?: ""
                                }
                            })
                } else {
                    searchMiss(tabName)
                    (findViewById(R.id.rl_label_layout) as RelativeLayout).visibility = View.GONE
                }
            }

            override fun onComplete() {

            }

            override fun onError(t: ApiErrorBean) {
                ToastHelper.ShowToast(t.info, mContext)
            }
        })
    }

    /**
     * Reports a keyword that matched no tabs; all three callbacks are empty, so the result is
     * ignored.
     */
    fun searchMiss(keyword: String) {
        var searchMissBean = SearchMissBean()
        searchMissBean.keyword = keyword
        mSocialProfilesRepository?.searchMiss(searchMissBean, object : DataCallBack<EmptyBean> {
            override fun onSuccess(t: EmptyBean?) {

            }

            override fun onError(t: ApiErrorBean?) {

            }

            override fun onComplete() {

            }
        })
    }

    override fun onBackPressed() {
        // While the label panel is visible, the first back press only closes it; the next one
        // leaves the screen.
        if ((findViewById(R.id.rl_label_layout) as RelativeLayout).visibility == View.VISIBLE) {
            (findViewById(R.id.rl_label_layout) as RelativeLayout).visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops repository requests, as queryTabs does before each new query.
        mSocialProfilesRepository?.onDestroy()
    }

    companion object {
        /**
         * With a null context nothing starts, because startActivity is only called through ?.
         */
        fun start(content: Context?) {
            val intent = Intent(content, SearchActivity::class.java)
            content?.startActivity(intent)
        }
    }
}
