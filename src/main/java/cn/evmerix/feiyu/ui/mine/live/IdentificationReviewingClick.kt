/*
 * Click handler for an application under review; it only shows a toast.
 */
package cn.evmerix.feiyu.ui.mine.live

import android.view.View

import cn.evmerix.feiyu.toast

class IdentificationReviewingClick(private val observer: IdentificationObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        toast(observer.activity, "审核中")
    }

}
