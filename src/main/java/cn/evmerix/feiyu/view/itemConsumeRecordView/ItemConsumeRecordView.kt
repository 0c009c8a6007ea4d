/*
 * Fills one row of a consumption record list: a RelativeLayout holding a name, a time and two
 * amount labels, of which one is visible. setExpend and setIncome each show their own label and
 * hide the other, so the one called last decides the row's sign.
 */
package cn.evmerix.feiyu.view.itemConsumeRecordView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.util.DateUtils
import cn.evmerix.feiyu.R

class ItemConsumeRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.item_consume_record_view, this)
    }

    fun setConsumeName(consumeName: String) {
        findViewById<TextView>(R.id.tv_name).text = consumeName
    }

    fun setExpend(number: Int) {
        // INVISIBLE rather than GONE keeps the hidden label's space, so the layout does not shift.
        // setExpend(30) shows "- 30".
        findViewById<TextView>(R.id.tv_income).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_consume).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_consume).text = "- " + number
    }

    fun setIncome(number: Int) {
        findViewById<TextView>(R.id.tv_income).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_consume).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_income).text = "+ " + number
    }

    fun setTime(time: Long) {
        // Formatting of the millisecond-style Long is left entirely to DateUtils.formatDataTime.
        findViewById<TextView>(R.id.tv_time).text = DateUtils.formatDataTime(time)
    }

}
