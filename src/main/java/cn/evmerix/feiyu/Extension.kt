/*
 * Stateless extension helpers shared across screens: toasts routed through ToastHelper,
 * string-array and EditText reads, millisecond-to-HH:MM:SS formatting, and a SwipeRefreshLayout
 * color scheme. Several come as parallel FragmentActivity and Fragment versions doing the same
 * work. For an AppCompatActivity receiver, Kotlin picks the AppCompatActivity toast because it is
 * the more specific type.
 */
package cn.evmerix.feiyu

import android.content.Context
import android.graphics.Color
import android.support.annotation.ArrayRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.EditText

import cn.evmerix.base.util.ToastHelper

fun FragmentActivity.toast(content: String?) {
    ToastHelper.ShowToast(content, this)
}

fun AppCompatActivity.toast(content: String?) {
    ToastHelper.ShowToast(content, this)
}

fun Fragment.toast(content: String?) {
    ToastHelper.ShowToast(content, this.activity)
}

/**
 * 在 context（通常是 Activity）上显示 Toast
 */
fun toast(context: Context?, content: String?) {
    ToastHelper.ShowToast(content, context)
}

/**
 * 在 fragment 所在的 Activity 上显示 Toast
 */
@JvmName("toastInFragment")
fun toast(fragment: Fragment?, content: String?) {
    // Java callers reach this overload as toastInFragment.
    ToastHelper.ShowToast(content, fragment?.activity)
}

fun FragmentActivity.getStringArray(@ArrayRes arrayStringID: Int): Array<String> {
    return this.resources.getStringArray(arrayStringID)
}

fun Fragment.getStringArray(@ArrayRes arrayStringID: Int): Array<String> {
    return this.resources.getStringArray(arrayStringID)
}

/**
 * 获取编辑框的内容
 */
fun FragmentActivity.getEditString(editText: EditText): String {
    return editText.text.toString()
}

fun Fragment.getEditString(editText: EditText): String {
    return editText.text.toString()
}

/**
 * 格式化时间为小时分钟秒
 */
fun FragmentActivity.formatTime(date: Long): String {
    // Hours wrap at 24 because whole days are dropped first. For example, 90,061,000 ms (1 d 1 h 1
    // m 1 s) leaves time1 at 3,661,000, so hours is 1.
    var time1 = date.rem((1000 * 60 * 60 * 24))
    var time2 = date.rem((1000 * 60 * 60))
    var hours = time1.div((1000 * 60 * 60))
    var minutes = time2.div((1000 * 60))
    var second = date.rem((1000 * 60)).div(1000)

    // Pads single digits to two, so 3,723,000 ms formats as "01:02:03" and 0 as "00:00:00".
    var hoursString = if (hours == 0L) "00" else if (hours < 10) "0" + hours else hours.toString()
    var minutesString = if (minutes == 0L) "00" else if (minutes < 10) "0" + minutes else minutes.toString()
    var secondString = if (second == 0L) "00" else if (second < 10) "0" + second else second.toString()

    return String.format("%s:%s:%s", hoursString, minutesString, secondString)
}

/**
 * 格式化时间为小时分钟秒
 */
fun View.time(date: Long): String {
    // Same arithmetic and padding as formatTime; the View receiver is not used in the computation.
    var time1 = date.rem((1000 * 60 * 60 * 24))
    var time2 = date.rem((1000 * 60 * 60))
    var hours = time1.div((1000 * 60 * 60))
    var minutes = time2.div((1000 * 60))
    var second = date.rem((1000 * 60)).div(1000)

    var hoursString = if (hours == 0L) "00" else if (hours < 10) "0" + hours else hours.toString()
    var minutesString = if (minutes == 0L) "00" else if (minutes < 10) "0" + minutes else minutes.toString()
    var secondString = if (second == 0L) "00" else if (second < 10) "0" + second else second.toString()

    return String.format("%s:%s:%s", hoursString, minutesString, secondString)
}

// 设置加载时SwipeRefreshLayout样式
fun FragmentActivity.setRefreshLayoutStyle(refreshLayout: SwipeRefreshLayout) {
    // The app's primary color leads the spinner cycle, followed by red, blue and green.
    refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary), Color.RED, Color.BLUE, Color.GREEN)
}

// 设置加载时SwipeRefreshLayout样式
fun Fragment.setRefreshLayoutStyle(refreshLayout: SwipeRefreshLayout) {
    // The fragment must be attached, since its activity is cast to Context to resolve the primary
    // color.
    refreshLayout.setColorSchemeColors(ContextCompat.getColor(activity as Context, R.color.colorPrimary), Color.RED, Color.BLUE, Color.GREEN)
}
