/*
 * Runs a paged contact search for the signed-in user, choosing between two repository queries by
 * the search type passed in the launching intent. initView reads the account name and type, builds
 * the adapter and wires the keyboard action so that a non-empty query calls firstLoad.
 * vLayoutConfig hands the adapter created in initView to the load-more base class, so it relies on
 * initView having run first. firstLoad and loadMore send the same query and differ only in the
 * page flag and callback they pass.
 */
package cn.evmerix.feiyu.ui.message

import android.content.Context
import android.content.Intent
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.adapter.message.SearchContactsAdapter
import kotlinx.android.synthetic.main.activity_search_contacts.*

class SearchContactsActivity : BaseVLayoutLoadmoreActivity<SocialProfileBean>() {
    private var mSearchType: Int = 0//1为关注,2为智库
    private var mSearchContactsAdapter: SearchContactsAdapter? = null
    private var mSocialProfilesRepository: SocialProfilesRepository = SocialProfilesRepository()
    override fun getLayoutResId(): Int {
        return R.layout.activity_search_contacts
    }

    private var userName = ""

    override fun initView() {
        // The account name is read once here and sent unchanged with every later query.
        userName = AccountRepository.getUserProfiles().userName
        // The type is -1 when the extra is absent, which matches neither FOLLOW nor THINKTANK, so
        // firstLoad and loadMore then send no request.
        mSearchType = intent.getIntExtra("searchType", -1)
        mSearchContactsAdapter = SearchContactsAdapter(mContext)
        // Returning false in both branches leaves the editor action unconsumed, so the text
        // field's default handling still runs after the check or the search.
        ed_search.setOnEditorActionListener { _, _, _ ->
            if (StringUtils.isEmpty(ed_search.text.toString())) {
                ToastHelper.ShowToast("请输入内容", this@SearchContactsActivity)
                return@setOnEditorActionListener false
            }
            firstLoad()
            false
        }
        tv_cancel.setOnClickListener { finish() }
    }

    // Nothing is loaded here; the list stays empty until the user submits a query.
    override fun initData() {
    }

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        // No swipe-refresh layout is set and the load-more tip view is turned off.
        return BaseVLayoutConfigBuilder
                .newBuilder()
                .setRecyclerView(recyclerView)
                .addBaseVLayoutAdapter(mSearchContactsAdapter as BaseVLayoutAdapter<*, *>?, true)
                .setShowLoadMoreTipsView(false)
                .build()
    }

    override fun firstLoad() {
        if (mSearchType == FOLLOW) {
            mSocialProfilesRepository.searchContactFollow(userName, ed_search.text.toString(), getPageNumber(true), getPageLength(), getFirstLoadCallback())
        } else if (mSearchType == THINKTANK) {
            mSocialProfilesRepository.searchContactThinkTank(userName, ed_search.text.toString(), getPageNumber(true), getPageLength(), getFirstLoadCallback())
        }
    }

    // The query is re-read from the edit field, so text edited but not submitted becomes the query
    // for the next pages.
    override fun loadMore() {
        if (mSearchType == FOLLOW) {
            mSocialProfilesRepository.searchContactFollow(userName, ed_search.text.toString(), getPageNumber(false), getPageLength(), getLoadMoreCallback())
        } else if (mSearchType == THINKTANK) {
            mSocialProfilesRepository.searchContactThinkTank(userName, ed_search.text.toString(), getPageNumber(false), getPageLength(), getLoadMoreCallback())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSocialProfilesRepository.onDestroy()
    }

    // These values match the searchType extra that start writes and initView reads.
    companion object {

        //搜索结果类型 联系人关注的智库 联系人关注
        val THINKTANK = 2
        val FOLLOW = 1

        fun start(context: Context, searchType: Int) {
            val intent = Intent(context, SearchContactsActivity::class.java)
            intent.putExtra("searchType", searchType)
            context.startActivity(intent)
        }
    }
}
