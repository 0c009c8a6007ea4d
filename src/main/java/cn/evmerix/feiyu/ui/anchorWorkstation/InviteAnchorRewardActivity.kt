/*
 * Invite reward screen. On create it builds a DistributionRepository and then starts two
 * independent requests: one for the anchor's distribution info (income, invite code, invitee
 * count) and one for this month's income. Each request writes its own views in its callback. A
 * long press on the invite code row copies it to the clipboard, and the share button opens a share
 * dialog with fixed texts and webUrl. onDestroy releases the repository.
 */
package cn.evmerix.feiyu.ui.anchorWorkstation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.helper.MoneyHelper
import cn.evmerix.base.util.ClipboardUtil
import cn.evmerix.base.util.CommonUtil
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.bean.distribution.DistInfoBean
import cn.evmerix.data.data.bean.distribution.DistributionTimeBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.provider.distribution.DistributionRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.toast
import cn.evmerix.libUmeng.helper.ShareHelper

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_invite_anchor_reward.*

/**
 *
 * 邀请奖励
 *
 *
 */
class InviteAnchorRewardActivity : BaseHeadActivity(), View.OnClickListener {
    // Null until onCreate, which creates it before getInfo and monthGetIncome use it, so their
    // safe calls go through.
    private var mDistributionRepository: DistributionRepository? = null
    // Link passed to the share dialog. It is a public var, so share() sends whatever value it
    // holds when it runs.
    var webUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.evmerix.feiyu"

    companion object {
        fun start(context: Context) {
            var starter = Intent(context, InviteAnchorRewardActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_anchor_reward)
        mDistributionRepository = DistributionRepository()
        initHead()
        initListener()
        getInfo()
        monthGetIncome()
    }

    fun initHead() {
        baseHeadView.showTitle("邀请奖励")
        baseHeadView.showBackButton { this.finish() }

    }

    private fun initListener() {
        op_invitation_code.setOnLongClickListener {
            // Copies the row's current right-hand text. Returning false leaves the long press
            // unconsumed by this listener.
            ClipboardUtil.copyToClipboard(this@InviteAnchorRewardActivity, op_invitation_code.rightText)
            false
        }
        btn_share.setOnClickListener(this)
    }


    private fun getInfo() {
        mDistributionRepository?.getDistInfo(object : DataCallBack<DistInfoBean> {
            override fun onSuccess(distInfoBean: DistInfoBean?) {
                // A null bean leaves every view unchanged.
                if (null != distInfoBean) {
                    val unitText = " 克"

                    val show = "${MoneyHelper.format(distInfoBean.baseAccIncome)}${unitText}"
                    // The span covers only the unit. Example: if MoneyHelper.format gives "12.50",
                    // show is "12.50 克" (8 chars), so start is 6 and end is 8, and the space plus
                    // 克 are drawn at 13sp.
                    val start = show.length - unitText.length
                    val end = show.length
                    val spannableString = SpannableString(show)
                    spannableString.setSpan(AbsoluteSizeSpan(CommonUtil.convertSpToPixel(13F, this@InviteAnchorRewardActivity).toInt()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_money.text = spannableString

                    op_invitation_code.rightText = distInfoBean.inviteCode
                    // Example: a subUserCount of 5 shows as "5 人".
                    tv_invite_number.text = String.format("%s 人", distInfoBean.subUserCount)
                }

            }

            override fun onComplete() {

            }

            override fun onError(errorBean: ApiErrorBean) {
                // An error only shows a toast, and the views keep their earlier values.
                toast(this@InviteAnchorRewardActivity, errorBean.info)
            }
        })
    }

    /***
     *获取自己月收益
     */
    private fun monthGetIncome() {
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March reads as 2 and is sent as 3 below.
        val month = cal.get(Calendar.MONTH)
        mDistributionRepository?.distributionForMonth(year, month + 1, object : DataCallBack<DistributionTimeBean> {
            override fun onComplete() {
            }

            override fun onSuccess(distributionTimeBean: DistributionTimeBean) {
                // The income sum is formatted with MoneyHelper and shown without a unit.
                tv_total_month_money.text = MoneyHelper.format(distributionTimeBean.periodIncomeSum)
            }

            override fun onError(errorBean: ApiErrorBean) {
                ToastHelper.ShowToast(errorBean.info, this@InviteAnchorRewardActivity)
            }
        })
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            // Only the share button is registered with this listener.
            R.id.btn_share -> share()
        }

    }

    private fun share() {

        ShareHelper.openHelper(this, "美女一对一私密视频，等你来撩！", "来匣子，每天100+有颜有趣的小姐姐，在线等你来约！", R.drawable.pho_login_logo_small_square, webUrl, object : UMShareListener {
            override fun onResult(share_media: SHARE_MEDIA) {

            }

            override fun onCancel(share_media: SHARE_MEDIA) {

            }

            override fun onStart(share_media: SHARE_MEDIA) {

            }

            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                // A share failure shows the throwable's message as a toast. The result, cancel and
                // start callbacks do nothing.
                toast(this@InviteAnchorRewardActivity, throwable.message)
            }

        })

    }

    override fun onDestroy() {
        super.onDestroy()
        mDistributionRepository?.onDestroy()

    }
}
