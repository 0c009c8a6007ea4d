/*
 * Reopens ApplySpecialtyAnchorActivity through the activity's mContext; SpecialtyObserver installs
 * it after a rejection.
 */
package cn.evmerix.feiyu.ui.mine.live

import android.view.View

class SpecialtyRetryClick(private val observer: SpecialtyObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        //重新申请
        ApplySpecialtyAnchorActivity.start(observer.activity.mContext)
    }
}
