/*
 * Shows a user's profile details and their tags. getInstance stores a SocialProfileBean as JSON in
 * the arguments, and onViewCreated parses it back and passes it to setInfo. setInfo writes the
 * text fields and then calls uerLabel. uerLabel asks SocialProfilesRepository for the tags that
 * match the user's nature and puts them in a TagFlowLayout. upDateCommentInfo fetches up to five
 * comments and builds a view for each one. The repository is shared by both requests and is
 * released in onDestroyView.
 */
package cn.evmerix.feiyu.ui.index.child

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.evmerix.base.util.GsonUtil
import cn.evmerix.data.data.bean.socialProfile.CommentBean
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.data.data.bean.socialProfile.TabsBean
import cn.evmerix.data.data.bean.socialProfile.TagsBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.ListData
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.helper.ImageLoaderHelper
import cn.evmerix.feiyu.toast

import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import de.hdodenhof.circleimageview.CircleImageView

class TabInfoFragment : Fragment() {

    /**
     * There is one repository per fragment instance, and its onDestroy is called when the view is
     * torn down.
     */
    private val mSocialProfilesRepository = SocialProfilesRepository()
    /**
     * Set in onViewCreated. Both requests take userName from this field, not from their own
     * arguments.
     */
    private var mSocialProfileBean: SocialProfileBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_tab_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mSocialProfileBean = GsonUtil.jsonToBean(arguments?.getString("bean"), SocialProfileBean::class.java)
        initListener()
        // setInfo dereferences view!!, which is safe to call here because the view already exists
        // in onViewCreated.
        setInfo(mSocialProfileBean)
    }

    private fun upDateCommentInfo() {
        // Requests page 0 with a page size of 5.
        mSocialProfilesRepository.anchorCommentList(mSocialProfileBean?.userName, 0, 5, object : DataListCallBack<CommentBean>() {
            override fun onSuccess(data: ListData<CommentBean>?) {
                data?.list?.let {
                    data.list?.forEach {
                        // With no activity, commentView is null, so every lookup and write below
                        // is skipped by the safe calls. Here `it` is the CommentBean from forEach,
                        // which shadows the list from the outer let.
                        val commentView = if (activity != null) LayoutInflater.from(activity).inflate(R.layout.layout_anchor_comment, null, false) else null
                        val flowLayout = commentView?.findViewById<TagFlowLayout>(R.id.flowLayout)
                        val ivPhoto = commentView?.findViewById<CircleImageView>(R.id.iv_photo)
                        val tvName = commentView?.findViewById<TextView>(R.id.tv_name)
                        commentView?.findViewById<TextView>(R.id.tv_content)

                        it.userProfile?.let { userProfile ->
                            ImageLoaderHelper.loadAvatar(activity, userProfile.avatarFull, ivPhoto, R.drawable.img_avatar_default)
                            // For example, nickName "Ann" with consumptionRank 3 gives "Ann Lv.3".
                            tvName?.text = userProfile.nickName + " Lv." + userProfile.consumptionRank
                        }
                        // 最多显示 4 个标签
                        val list = ArrayList<TagsBean>()
                        // With 6 tags, subList(0, 4) keeps indexes 0 to 3. addAll copies them into
                        // a new list, so the adapter does not hold a view of it.tags.
                        if (it.tags.size > 4) {
                            list.addAll(it.tags.subList(0, 4))
                        } else {
                            list.addAll(it.tags)
                        }
                        flowLayout?.adapter = object : TagAdapter<TagsBean>(list) {
                            override fun getView(parent: FlowLayout, position: Int, o: TagsBean): View {
                                val textView = LayoutInflater.from(activity).inflate(R.layout.layout_black_label, parent, false) as TextView
                                textView.text = o.name
                                return textView
                            }
                        }
                    }
                }
            }

            override fun onError(response: ApiErrorBean?) = toast(response?.info)

            override fun onComplete() {
            }
        })
    }

    fun setInfo(data: SocialProfileBean?) {
        // The elvis supplies a default, so a null height prints "身高：170cm" and a null weight
        // prints "体重：60kg".
        view!!.findViewById<TextView>(R.id.tv_height).text = String.format("身高：%scm", data?.height ?: 170)
        view!!.findViewById<TextView>(R.id.tv_weight).text = String.format("体重：%skg", data?.weight ?: 60)
        view!!.findViewById<TextView>(R.id.tv_constellation).text = String.format("星座：%s", data?.horoscope)
        view!!.findViewById<TextView>(R.id.tv_vocation).text = String.format("职业：%s", data?.professional)
        view!!.findViewById<TextView>(R.id.tv_location).text = String.format("所在地：%s", data?.location)
        uerLabel(data)
    }

    private fun uerLabel(data: SocialProfileBean?) {
        // The branches are checked in order. If both flags are true, the result is EXPERT. A null
        // data or both flags false gives APPRAISE.
        val userNatureEnum = when {
            data?.hostExpertStatus == true -> "EXPERT"
            data?.hostAuthStatus == true -> "PERSONALITY"
            else -> "APPRAISE"
        }
        // A page of 0 with a size of Integer.MAX_VALUE asks for every tag in a single page.
        mSocialProfilesRepository.getTaggeds(mSocialProfileBean?.userName, userNatureEnum, 0, Integer.MAX_VALUE, object : DataListCallBack<TabsBean>() {
            override fun onSuccess(data: ListData<TabsBean>) {
                data.list?.let { list ->
                    if (list.size > 0) {
                        view!!.findViewById<TagFlowLayout>(R.id.tag_flow_Layout).adapter = object : TagAdapter<TabsBean>(list) {
                            override fun getView(parent: FlowLayout, position: Int, o: TabsBean): View {
                                // Inflates with parent.context, so it does not depend on the
                                // fragment still having an activity.
                                return (LayoutInflater.from(parent.context).inflate(R.layout.layout_tag_label, parent, false) as TextView).apply { text = o.name }
                            }
                        }
                    }
                }
            }

            override fun onError(response: ApiErrorBean) = toast(response.info)

            override fun onComplete() {
            }
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Calls the repository's own cleanup once the views its callbacks write to are gone.
        mSocialProfilesRepository.onDestroy()
    }

    private fun initListener() {

    }

    companion object {
        /**
         * The bean is stored as a JSON string in the Bundle. onViewCreated parses it back, so the
         * fragment works on a new object rather than the caller's instance.
         */
        fun getInstance(bean: SocialProfileBean): TabInfoFragment {
            val tabInfoFragment = TabInfoFragment()
            val bundle = Bundle()
            bundle.putString("bean", GsonUtil.objectToJson(bean))
            tabInfoFragment.arguments = bundle
            return tabInfoFragment
        }
    }
}
