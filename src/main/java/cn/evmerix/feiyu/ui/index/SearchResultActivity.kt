/*
 * Lists profiles found either by a numeric user ID or by a tab, with paging through
 * BaseVLayoutLoadmoreActivity. start packs the search type and ID into the intent, and initView
 * reads them back. firstLoad and loadMore both branch on mSearchType and call the matching
 * repository query with the first or the next page number. Typing in the search box only updates
 * the highlight text in SearchResultAdapter. The editor action parses the box as an integer and
 * reruns the first load as an ID search.
 */
package cn.evmerix.feiyu.ui.index

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.feiyu.R

import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity : BaseVLayoutLoadmoreActivity<SocialProfileBean>() {

    companion object {
        fun start(context: Context, searchType: Int, id: Int) {
            val intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra("searchType", searchType)
            intent.putExtra("id", id)
            context.startActivity(intent);
        }

        /**
         * These can be read from outside but not changed. Any other type, including the -1 default
         * for a missing extra, matches neither branch, so firstLoad and loadMore send no request.
         */
        var SEARCH_EDIT = 1 //通过用户ID进行搜索
            private set
        var SEARCH_TAB = 2  //通过标签搜索
            private set
    }

    private var mSocialProfilesRepository: SocialProfilesRepository? = null
    private var mSearchResultAdapter: SearchResultAdapter? = null
    private var mSearchType = 0
    private var mId = 0;

    override fun initView() {
        // vLayoutConfig registers mSearchResultAdapter, so the adapter has to exist before that
        // method runs.
        mSearchResultAdapter = SearchResultAdapter(this)
        mSocialProfilesRepository = SocialProfilesRepository()
        mSearchType = intent.getIntExtra("searchType", -1)
        mId = intent.getIntExtra("id", -1)
        if (mSearchType == SEARCH_EDIT) {
            // An ID search pre-fills the box. For ID 1234 the text is "1234" and the cursor sits
            // at index 4, after the last digit.
            edit_search.setText(mId.toString())
            edit_search.setSelection(mId.toString().length)
        } else if (mSearchType == SEARCH_TAB) {

        }
        initListener()
    }

    private fun initListener() {
        edit_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (edit_search.text.toString().length > 0) {
                    clear_edit.visibility = View.VISIBLE
                } else {
                    clear_edit.visibility = View.GONE
                }
                // A null Editable becomes an empty highlight string.
                mSearchResultAdapter?.searchId(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        edit_search.setOnEditorActionListener { _, _, _ ->
            if (StringUtils.isEmpty(edit_search.text.toString())) {
                ToastHelper.ShowToast("请输入内容", this)
                return@setOnEditorActionListener false
            }
            // Text that is not a valid Int, such as "abc" or a number beyond Int range, ends the
            // handler without searching.
            mId = edit_search.text.toString().toIntOrNull() ?: return@setOnEditorActionListener false
            mSearchType = SEARCH_EDIT
            firstLoad()
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }

        clear_edit.setOnClickListener {
            // Setting empty text fires afterTextChanged, which hides this button and clears the
            // adapter's highlight text.
            edit_search.setText("")
        }
        cancel.setOnClickListener {
            finish()
        }
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
                .setRecyclerView(recyclerView)
                .addBaseVLayoutAdapter(mSearchResultAdapter, true)
                .setShowLoadMoreTipsView(false)
                .build()
    }

    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        if (mSearchType == SEARCH_EDIT) {
            mSocialProfilesRepository?.searchesMasterHostForIdList(mId, getPageNumber(true), getPageLength(),
                    getFirstLoadCallback())
        } else if (mSearchType == SEARCH_TAB) {
            mSocialProfilesRepository?.searchesMasterHostForTabsList(mId, getPageNumber(true), getPageLength(),
                    getFirstLoadCallback())
        }
    }

    override fun loadMore() {

        if (mSearchType == SEARCH_EDIT) {
            mSocialProfilesRepository?.searchesMasterHostForIdList(mId, getPageNumber(false), getPageLength(),
                    getLoadMoreCallback())
        } else if (mSearchType == SEARCH_TAB) {
            mSocialProfilesRepository?.searchesMasterHostForTabsList(mId, getPageNumber(false), getPageLength(),
                    getLoadMoreCallback())
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mSocialProfilesRepository?.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_search_result
    }
}
