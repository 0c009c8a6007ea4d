/*
 * Fills a gap of vlayout 1.2.40 (com.alibaba.android.vlayout): LinearLayoutHelper has
 * setDividerHeight but no getter, so Kotlin's `dividerHeight = x` in this package needs this
 * property. It reads the helper's own field and writes through its setter.
 */
package cn.evmerix.feiyu.adapter.mine

import com.alibaba.android.vlayout.layout.LinearLayoutHelper

internal var LinearLayoutHelper.dividerHeight: Int
    get() = LinearLayoutHelper::class.java.getDeclaredField("mDividerHeight").apply { isAccessible = true }.getInt(this)
    set(value) = setDividerHeight(value)
