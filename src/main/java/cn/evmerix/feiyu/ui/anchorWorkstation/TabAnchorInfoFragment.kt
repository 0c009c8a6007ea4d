/*
 * Shows the current user's age, height, weight, horoscope and profession from
 * AccountRepository.getUserProfiles, and hides the last-login row and text1. setInfo fills the
 * views once in onViewCreated and again on each UserProfileInfoLoadSuccessEvent. Events only
 * arrive while the fragment is registered, between onViewCreated and onDestroyView.
 */
package cn.evmerix.feiyu.ui.anchorWorkstation

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.event.UserProfileInfoLoadSuccessEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TabAnchorInfoFragment : Fragment() {
    /**
     * Throws if called while the fragment has no view. Its callers run only between onViewCreated
     * and onDestroyView.
     */
    private fun requireView(): View = view!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_tab_anchor_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Paired with unregister in onDestroyView, so events stop reaching setInfo once the view
        // is destroyed.
        EventBus.getDefault().register(this)
        requireView().findViewById<LinearLayout>(R.id.ll_last_login).visibility = View.GONE
        requireView().findViewById<View>(R.id.text1).visibility = View.GONE
        setInfo()
    }

    private fun setInfo(){
        val bean = AccountRepository.getUserProfiles()
        requireView().findViewById<LinearLayout>(R.id.ll_last_login).visibility = View.GONE
        requireView().findViewById<View>(R.id.text1).visibility = View.GONE
        // A null profile or null age shows "保密". An age of 25 shows "25岁".
        requireView().findViewById<TextView>(R.id.tv_lv).text = if(bean?.age==null) "保密" else String.format("%s岁", bean?.age)
        // A null height or weight falls back to 170 or 60, so a missing profile shows "170cm" and
        // "60kg".
        requireView().findViewById<TextView>(R.id.tv_height).text = String.format("%scm", bean?.height?:170)
        requireView().findViewById<TextView>(R.id.tv_weight).text = String.format("%skg", bean?.weight?:60)
        // A null horoscope or profession leaves the text empty.
        requireView().findViewById<TextView>(R.id.tv_constellation).text =bean?.horoscope
        requireView().findViewById<TextView>(R.id.tv_vocation).text =bean?.professional?.toString()
    }

    /**
     * Called after the profile reloads, so the views show the fresh values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfile(event: UserProfileInfoLoadSuccessEvent) {
      setInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

}
