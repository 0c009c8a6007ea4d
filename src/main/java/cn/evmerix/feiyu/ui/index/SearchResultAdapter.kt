/*
 * Binds SocialProfileBean entities to ItemSearchResult rows in one linear vlayout section. Each
 * row receives its profile ID together with the shared mSearchId text, which searchId replaces
 * before rebinding every row. Tapping a row opens AnchorInfoDetailActivity for hosts and
 * UserDetailActivity otherwise, both keyed by userName.
 */
package cn.evmerix.feiyu.ui.index

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import cn.evmerix.base.util.CommonUtil
import cn.evmerix.data.base.BaseVLayoutAdapter
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.view.ItemSearchResult

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class SearchResultAdapter(val context: Context) : BaseVLayoutAdapter<SocialProfileBean, SearchResultAdapter.ViewHolder>() {


    override fun onMyCreateViewHolder(parent: ViewGroup?, viewType: Int): SearchResultAdapter.ViewHolder {
        return ViewHolder(ItemSearchResult(context))
    }

    override fun onMyBindViewHolder(holder: SearchResultAdapter.ViewHolder?, position: Int) {
        (holder as SearchResultAdapter.ViewHolder).setData(entities[position])
    }

    override fun getMyItemViewType(position: Int): Int {
        // Every row uses view type 0, since all rows are the same ItemSearchResult.
        return 0
    }

    override fun onMyCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper().apply {
            // The value 10 is converted with convertDpToPixel and used as the gap between rows.
            setDividerHeight(CommonUtil.convertDpToPixel(10f, context).toInt())
            setBgColor(ContextCompat.getColor(context, R.color.common_background))
        }
    }

    /**
     * Starts empty and is read by each ViewHolder during binding, so a change shows only after a
     * rebind.
     */
    private var mSearchId: String = ""
    inner class ViewHolder(val view: ItemSearchResult) : RecyclerView.ViewHolder(view) {

        fun setData(bean: SocialProfileBean) {
            view.setName(bean?.nickName ?: "")
            view.setIcon(bean?.avatarFull ?: "")
            view.setId(bean.id.toString(), mSearchId)
            view.setSummary(bean.intro ?: "")
            view.setOnClickListener {
                // isHostStatus decides which detail screen opens for this profile.
                if(bean.isHostStatus){
                    AnchorInfoDetailActivity.start(context, bean.userName)
                }else{
                    UserDetailActivity.start(context, bean.userName)
                }

            }
        }
    }

    fun searchId(id: String) {
        this.mSearchId = id
        // Rebinds all rows so every setId call receives the new text.
        notifyDataSetChanged()
    }

}
