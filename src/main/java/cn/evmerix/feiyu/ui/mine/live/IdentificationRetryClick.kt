/*
 * Reopens ApplyCertificationAnchorActivity; IdentificationObserver installs it after a rejected
 * application.
 */
package cn.evmerix.feiyu.ui.mine.live

import android.view.View

class IdentificationRetryClick(private val observer: IdentificationObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        //重新申请
        ApplyCertificationAnchorActivity.start(observer.activity)
    }
}
