/*
 * Keeps a count in the numView text between an add and a reduce button, inflating the layout in
 * init before the click listeners look up its children. Clicks change currentNum, rewrite the text
 * and then notify the OnNumChangeListener. Setting currentNumber or clamping through setMaxNumber
 * updates the text without notifying.
 */
package cn.evmerix.feiyu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.feiyu.R

import kotlin.jvm.JvmOverloads

/**
 * 功能：选择数量操作view
 */
class ItemAddView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    var listener: OnNumChangeListener? = null
    private var currentNum: Int = 0
    /**
     * Upper bound for the add button; zero or less, the default, leaves adding unbounded.
     */
    private var maxNum: Int = 0

    val currentTextView: TextView?
        get() = findViewById(R.id.numView)

    /**
     * Writes the value through without checking maxNum or the floor of 1, so any number, including
     * 0, can be shown.
     */
    var currentNumber: Int
        get() = currentNum
        set(number) {
            currentNum = number
            val textView = findViewById<TextView>(R.id.numView)
            textView.text = currentNum.toString()
        }

    init {
        initView()
        initListener()
    }

    private fun initView() {
        View.inflate(context, R.layout.view_item_add, this)
    }

    fun setMaxNumber(maxNumber: Int) {
        maxNum = maxNumber
    }

    /**
     * With autoFixCount, a count above the new limit is cut to it, e.g. 8 with max 5 becomes 5;
     * otherwise 8 stays and only further adds are blocked.
     */
    fun setMaxNumber(maxNumber: Int, autoFixCount: Boolean) {
        maxNum = maxNumber
        if (autoFixCount && currentNum > maxNumber) {
            currentNum = maxNumber
            val textView = findViewById<TextView>(R.id.numView)
            textView.text = currentNum.toString()
        }
    }

    fun setOnNumChangeListener(listener: OnNumChangeListener) {
        this.listener = listener
    }

    private fun initListener() {
        val addText = findViewById<TextView>(R.id.add)
        addText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // For example maxNum 5 with currentNum 5 stops here, while maxNum 0 never stops.
                if (maxNum > 0 && currentNum >= maxNum) return
                currentNum++
                val textView = findViewById<TextView>(R.id.numView)
                textView.text = currentNum.toString()
                if (listener != null) {
                    listener?.onChange(currentNum)
                }
            }
        })
        val subtractText = findViewById<TextView>(R.id.reduce)
        subtractText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Clicking never takes the count below 1; from the default 0 the reduce button
                // does nothing.
                if (currentNum > 1) {
                    currentNum--
                    val textView = findViewById<TextView>(R.id.numView)
                    textView.text = currentNum.toString()
                    if (listener != null) {
                        listener?.onChange(currentNum)
                    }
                }
            }
        })
    }

    interface OnNumChangeListener {
        fun onChange(num: Int)
    }
}
