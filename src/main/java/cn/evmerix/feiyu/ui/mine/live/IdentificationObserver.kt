/*
 * Receives the certified-anchor application record fetched by OpenLiveSettingActivity and redraws
 * that activity's identification card to match. The activity's chain delivers to it on the main
 * thread, so its view updates run on the UI thread. Each branch sets the status badge, the
 * background artwork and the click listener on rl_identification. The installed click listeners
 * hold this observer only to reach its activity.
 */
package cn.evmerix.feiyu.ui.mine.live

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.evmerix.data.data.bean.socialProfile.ApplyCertificateRecordBean
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.observer.BaseApiHttpObserver
import cn.evmerix.feiyu.R
import cn.evmerix.feiyu.toast

class IdentificationObserver(val activity: OpenLiveSettingActivity) : BaseApiHttpObserver<ApplyCertificateRecordBean>() {
    override fun onSuccess(data: ApplyCertificateRecordBean?) {
        //0未审核 1通过 2驳回
        if (data == null) {//空代表没有申请记录
            // No record yet: clicking the card opens the application screen. The badge and artwork
            // are left as they were set earlier.
            activity.findViewById<RelativeLayout>(R.id.rl_identification).setOnClickListener(IdentificationApplyClick(this))

        } else {
            // A status other than 0, 1 or 2 matches no branch and leaves the card unchanged.
            when (data?.auditStatus) {
                0 -> {
                    // Under review: show the green badge, and make clicks show a toast instead of
                    // opening a screen.
                    activity.findViewById<ImageView>(R.id.iv_certification_status_tab).visibility = View.VISIBLE
                    activity.findViewById<ImageView>(R.id.iv_certification_status_tab).setBackgroundResource(R.drawable.ic_premiere_in_the_review_green)
                    //审核中
                    activity.findViewById<RelativeLayout>(R.id.rl_identification).setOnClickListener(IdentificationReviewingClick(this))
                }
                1 -> {
                    activity.findViewById<ImageView>(R.id.iv_bg_identification).setImageResource(R.drawable.img_certified_partner_yellow)
                    activity.findViewById<ImageView>(R.id.iv_bg_identification_tag).setImageResource(R.drawable.img_general_partners_bottom_yellow)
                    //审核通过
                    activity.findViewById<ImageView>(R.id.iv_certification_status_tab).visibility = View.GONE
                    // Approved: a null listener means the card no longer reacts to clicks.
                    activity.findViewById<RelativeLayout>(R.id.rl_identification).setOnClickListener(null)
                }
                2 -> {
                    //审核失败
                    activity.findViewById<ImageView>(R.id.iv_certification_status_tab).visibility = View.VISIBLE
                    activity.findViewById<ImageView>(R.id.iv_certification_status_tab).setBackgroundResource(R.drawable.ic_premiere_audit_failure_red)
                    activity.findViewById<ImageView>(R.id.iv_bg_identification).setImageResource(R.drawable.img_certified_partner_gray)
                    activity.findViewById<ImageView>(R.id.iv_bg_identification_tag).setImageResource(R.drawable.img_general_partners_bottom_gray)
                    // Rejected: gray artwork with the red badge, and clicking reopens the
                    // application screen to apply again.
                    activity.findViewById<RelativeLayout>(R.id.rl_identification).setOnClickListener(IdentificationRetryClick(this))
                }
            }
        }

    }

    override fun onError(response: ApiErrorBean?) {
        // A null response passes null info to toast.
        toast(activity, response?.info)
    }

    /**
     * Nothing to do on completion; all view work happens in onSuccess.
     */
    override fun onApiComplete() {
    }

}
