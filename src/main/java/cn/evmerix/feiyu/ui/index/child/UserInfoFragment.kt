/*
 * Shows a profile's details in a tab. getInstance stores a SocialProfileBean as JSON under the
 * "bean" argument key, and onViewCreated parses it back after the layout is inflated. setInfo
 * writes height, weight, horoscope, profession and location into the layout's TextViews and needs
 * the view to exist.
 */
package cn.evmerix.feiyu.ui.index.child

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.evmerix.base.util.GsonUtil
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean
import cn.evmerix.feiyu.R

class UserInfoFragment : Fragment() {

    private var mSocialProfileBean: SocialProfileBean? = null

    companion object {

        fun getInstance(bean: SocialProfileBean): UserInfoFragment {
            val fragment = UserInfoFragment()
            val bundle = Bundle()
            // Kept as a JSON string in arguments, which are restored with the fragment, so
            // onViewCreated can rebuild the bean after recreation.
            bundle.putString("bean", GsonUtil.objectToJson(bean))
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_tab_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mSocialProfileBean = GsonUtil.jsonToBean<SocialProfileBean>(arguments?.getString("bean"), SocialProfileBean::class.java)
        initListener()
    }

    fun setInfo(data: SocialProfileBean?) {
        // Null data or a null field falls back to a fixed value, so a null height shows as
        // "170cm". Horoscope and location have no fallback, so a null there shows as "null" after
        // the label.
        view!!.findViewById<TextView>(R.id.tv_height).text = String.format("%scm", data?.height ?: 170)
        view!!.findViewById<TextView>(R.id.tv_weight).text = String.format("%skg", data?.weight ?: 60)
        view!!.findViewById<TextView>(R.id.tv_constellation).text = String.format("星座：%s", data?.horoscope)
        view!!.findViewById<TextView>(R.id.tv_vocation).text = String.format("职业：%s", data?.professional?.toString())
        view!!.findViewById<TextView>(R.id.tv_location).text = String.format("所在地：%s", data?.location)
    }

    private fun initListener() {

    }
}
