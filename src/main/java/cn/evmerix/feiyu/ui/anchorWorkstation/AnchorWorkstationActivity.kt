/*
 * Anchor workstation screen with a list of rows, each opening another screen, and one row that
 * shows the anchor's per-minute price. onCreate registers with EventBus, sets up the header, fills
 * the price and then wires one shared click listener. onClick dispatches on the tapped view's id.
 * onDestroy unregisters and releases mSocialProfilesRepository.
 */
package cn.evmerix.feiyu.ui.anchorWorkstation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.generalProvider.RechargeRepository
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.feiyu.CommonRuleWebActivity
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.event.UserProfileInfoLoadSuccessEvent

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_anchor_workstation.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 主播工作台
 *
 */
class AnchorWorkstationActivity : BaseHeadActivity(), View.OnClickListener {
    companion object {
        fun start(context: Context) {
            val starter = Intent(context, AnchorWorkstationActivity::class.java)
            context.startActivity(starter)
        }
    }

    private var currentIndex = 0
    private val mSocialProfilesRepository = SocialProfilesRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anchor_workstation)
        // setCost runs from initView and again from onMessage, so the price row refreshes when a
        // UserProfileInfoLoadSuccessEvent is posted while this activity is registered.
        EventBus.getDefault().register(this)
        initHead()
        initView()

        initListener()

    }

    fun initHead() {
        baseHeadView.showTitle("主播工作台")
        baseHeadView.showBackButton { finish() }

    }

    private fun initView() {
        accountInCome()
        setCost()
    }

    private fun setCost() {
        val userInfo = AccountRepository.getUserProfiles()
        // Example: a hostFeePerMinute of 30 shows as "30钻石/分钟".
        ovAvChatCost.rightText = String.format("%s钻石/分钟", userInfo.hostFeePerMinute)
    }

    private fun initListener() {
        // Every row shares this activity as its listener, so adding a row needs both a
        // registration here and a branch in onClick.
        ovMyEarnings.setOnClickListener(this)
        //我的资料
        ovMyData.setOnClickListener(this)
        //主播帮助
        ovAnchorHelp.setOnClickListener(this)
        //邀请奖励
        ovInviteReward.setOnClickListener(this)
        //关注列表
        ovFriendList.setOnClickListener(this)
        //设置价格
        ovAvChatCost.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, and ids not listed are ignored.
        when (v?.id) {
            ovMyEarnings.id -> {
                AnchorIncomeActivity.start(this)
            }
            ovMyData.id -> {
                AnchorEditInfoActivity.start(context = this)
            }
            ovAnchorHelp.id -> {
                // Opens the shared web page screen with "host_help" and 主播帮助 as its arguments.
                CommonRuleWebActivity.start(this, "host_help", "主播帮助")
            }
            ovInviteReward.id -> {
                InviteAnchorRewardActivity.start(context = this)
            }
            ovFriendList.id -> {
                OthersListActivity.start(this)
            }
            ovAvChatCost.id -> {
                // Opens the price setting screen directly with an Intent. The price shown here
                // changes only through setCost, which runs from onMessage or on a new onCreate.
                startActivity(Intent(this, AVChatChargeSettingActivity::class.java))
            }
        }

    }


    private fun accountInCome() {
        val mCalendar: Calendar = Calendar.getInstance()
        mCalendar.get(Calendar.YEAR)
        mCalendar.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Delivered on the main thread, so setCost can write the row's text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: UserProfileInfoLoadSuccessEvent) {
        setCost()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases the repository field created along with the activity.
        mSocialProfilesRepository.onDestroy()
    }

    private var urls = ArrayList<String>()

    private val mRechargeRepository = RechargeRepository()
}
