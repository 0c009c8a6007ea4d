/*
 * Shows the signed-in anchor's profile header and a three-tab pager for editing profile info,
 * videos and photos. onCreate registers with EventBus, fills the header from AccountRepository and
 * then builds the pager. Each UserProfileInfoLoadSuccessEvent refills the header until onDestroy
 * unregisters. The video and photo fragments are kept in fields, so the pager and onActivityResult
 * reach the same instances; that is how results with request codes 111 and 110 get to them.
 */
package cn.evmerix.feiyu.ui.anchorWorkstation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.event.UserProfileInfoLoadSuccessEvent
import cn.evmerix.feiyu.helper.ImageLoaderHelper

import kotlinx.android.synthetic.main.activity_anchor_edit_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 主播个人资料编辑
 *
 */
class AnchorEditInfoActivity : BaseHeadActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AnchorEditInfoActivity::class.java))
        }
    }

    /**
     * Tab titles from R.array.tab_videos. They stay null until initTabLayout runs, and the
     * adapter's page count follows their size.
     */
    private var titles: Array<String>? = null

    /***视频**/
    private var mTabEditVideoFragment = TabEditVideoFragment()

    /***照片***/
    private var mTabEditPhotoFragment = TabEditPhotoFragment()
    private val EDIT_MODE = 312


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anchor_edit_info)
        EventBus.getDefault().register(this)

        setUserInfo()
        initTabLayout()
        initListener()

    }

    private fun initListener() {
        back()
    }

    private fun setUserInfo() {
        // The four header rows are hidden on every call, including the repeat calls from
        // onMessage.
        tv_chat_status.visibility = View.GONE
        tv_chat_cost.visibility = View.GONE
        line_view.visibility = View.GONE
        tv_connect_chance.visibility = View.GONE
        val userInfo = AccountRepository.getUserProfiles()
        // Example: an id of 1234 shows as "ID：1234".
        tv_id.text = String.format("ID：%s", userInfo.id)
        tv_name.text = userInfo.nickName
        tv_summary.text = userInfo.intro
        tv_location.text = userInfo.location
        ImageLoaderHelper.loadImage(this, userInfo.bgImageFull, iv_bg, R.drawable.pho_default_square)

    }

    private fun initTabLayout() {
        titles = resources.getStringArray(R.array.tab_videos)
        viewPager.adapter = MainTabViewPager(supportFragmentManager)

        // With three titles, a limit of 3 keeps every tab's page alive while switching.
        viewPager.offscreenPageLimit = 3
        mTabLayout.setupWithViewPager(viewPager)
    }

    private inner class MainTabViewPager(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            return titles?.get(position)
        }

        override fun getCount(): Int {
            // There are zero pages while titles is null.
            return titles?.size ?: 0
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    // Position 0, and any position past 2 if the array holds more titles, gets a
                    // newly built TabAnchorInfoFragment on each getItem call.
                    TabAnchorInfoFragment()
                }
                1 -> {
                    // Returns the field instance rather than a new fragment, so the result
                    // forwarded in onActivityResult lands on the page the pager shows.
                    mTabEditVideoFragment
                }
                2 -> {
                    mTabEditPhotoFragment
                }
                else -> {
                    TabAnchorInfoFragment()
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 110 is passed on to the photo tab and 111 to the video tab. Other results
        // end here.
        when (requestCode) {
            110 -> {
                mTabEditPhotoFragment.onActivityResult(requestCode, resultCode, data)

            }
            111 -> {
                mTabEditVideoFragment.onActivityResult(requestCode, resultCode, data)
            }
            else -> {
            }
        }


    }


    /**
     * Delivered on the main thread, so setUserInfo can write to the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: UserProfileInfoLoadSuccessEvent) {
        setUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun back() {
    }
}
