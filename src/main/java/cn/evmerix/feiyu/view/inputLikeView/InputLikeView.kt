/*
 * Bottom bar with a text input and a counter: the layout is inflated on construction, and
 * setLikeNumber and setCommentNumber both rewrite the same tv_like text and left icon, so
 * whichever runs last decides what the counter shows. Two getters expose the counter and the input
 * for callers to use directly.
 */
package cn.evmerix.feiyu.view.inputLikeView

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import cn.evmerix.feiyu.R

class InputLikeView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_input_like, this)
    }

    fun setLikeNumber(isLike: Boolean, likeNumber: Int) {
        findViewById<TextView>(R.id.tv_like).text = likeNumber.toString()
        // A liked state gets the blue icon and an unliked state the gray one; the number is
        // written either way.
        if (isLike) {

            var drawable = ContextCompat.getDrawable(context, R.drawable.ic_detail_bottom_give_a_like_bule)
            // setCompoundDrawables draws nothing unless bounds are set, so the icon is first sized
            // to its minimum size; a null drawable skips this and clears the left icon.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_like).setCompoundDrawables(drawable, null, null, null)
        } else {
            var drawable = ContextCompat.getDrawable(context, R.drawable.ic_detail_bottom_give_a_like_gray)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_like).setCompoundDrawables(drawable, null, null, null)
        }
    }

    fun setCommentNumber(commentNumber: Int) {
        findViewById<TextView>(R.id.tv_like).text = commentNumber.toString()
        var drawable = ContextCompat.getDrawable(context, R.drawable.ic_news_detail_comments_gray)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<TextView>(R.id.tv_like).setCompoundDrawables(drawable, null, null, null)
    }

    fun getTvLike(): TextView {
        return findViewById<TextView>(R.id.tv_like)
    }

    fun getInput(): EditText {
        return findViewById<EditText>(R.id.ed_input)
    }

    interface OnDisFavorListener {
        fun onDisFavorListener(isDisFavor: Boolean)
    }

    interface OnFavorListener {
        fun onFavorListener(isFavor: Boolean)
    }
}
