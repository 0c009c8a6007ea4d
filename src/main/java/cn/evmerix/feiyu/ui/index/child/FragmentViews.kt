package cn.evmerix.feiyu.ui.index.child

import android.support.v4.app.Fragment
import android.view.View

/**
 * The fragment's view, which must exist. Support-fragment 28 has no requireView(); the screens of
 * this package call it.
 */
internal fun Fragment.requireView(): View =
        view ?: throw IllegalStateException("Fragment $this has no view")
