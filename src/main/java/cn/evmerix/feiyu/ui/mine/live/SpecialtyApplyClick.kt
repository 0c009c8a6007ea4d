/*
 * Opens ApplySpecialtyAnchorActivity; SpecialtyObserver installs it when the user has no specialty
 * record.
 */
package cn.evmerix.feiyu.ui.mine.live

import android.view.View

class SpecialtyApplyClick(private val observer: SpecialtyObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        ApplySpecialtyAnchorActivity.start(observer.activity)
    }
}
