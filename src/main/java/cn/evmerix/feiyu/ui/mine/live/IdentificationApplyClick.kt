/*
 * Opens ApplyCertificationAnchorActivity from the observer's activity; IdentificationObserver
 * installs it when no record exists.
 */
package cn.evmerix.feiyu.ui.mine.live

import android.view.View

class IdentificationApplyClick(private val observer: IdentificationObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        ApplyCertificationAnchorActivity.start(observer.activity)
    }


}
