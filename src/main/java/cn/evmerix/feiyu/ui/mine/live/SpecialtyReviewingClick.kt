/*
 * Click handler while a specialty application is under review; it only shows a toast.
 */
package cn.evmerix.feiyu.ui.mine.live

import android.view.View

import cn.evmerix.feiyu.toast

class SpecialtyReviewingClick(private val observer: SpecialtyObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        toast(observer.activity, "审核中")
    }

}
