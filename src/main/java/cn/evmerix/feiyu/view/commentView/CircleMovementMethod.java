/*
 * Handles touches on a TextView's spannable text, tracking one pressed ClickableSpan across a
 * gesture. On DOWN it finds the span under the finger, paints a background span over it and
 * selects it. On UP it removes both and calls onClick only if the finger is still over that same
 * span; CANCEL just removes them. isPassToTv reports whether the last DOWN missed every span.
 */
package cn.evmerix.feiyu.view.commentView;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 评论文字的触摸处理：点在名字（ClickableSpan）上时按下高亮并触发该名字的点击，
 * 否则把点击交给 TextView 本身（isPassToTv() 为 true）
 */
public class CircleMovementMethod extends BaseMovementMethod {
    private final int mPressedColor;
    private ClickableSpan mPressedSpan;
    private BackgroundColorSpan mHighlight;
    private boolean mPassToTv = true;

    /**
     * @param normalColor  松开后名字的颜色（名字平时不加背景）
     * @param pressedColor 按下时名字的背景色
     */
    public CircleMovementMethod(int normalColor, int pressedColor) {
        mPressedColor = pressedColor;
    }

    public boolean isPassToTv() {
        return mPassToTv;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressedSpan = findSpan(widget, buffer, event);
                // This is set only on DOWN, so it keeps its value through the rest of the gesture.
                mPassToTv = mPressedSpan == null;
                if (mPressedSpan != null) {
                    highlight(buffer, mPressedColor);
                    Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan), buffer.getSpanEnd(mPressedSpan));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPressedSpan != null) {
                    ClickableSpan span = mPressedSpan;
                    release(buffer);
                    // The span is found again at the UP position, so lifting the finger elsewhere
                    // or over a different span does not click.
                    if (span == findSpan(widget, buffer, event)) {
                        span.onClick(widget);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mPressedSpan != null) {
                    release(buffer);
                    return true;
                }
                break;
            default:
                break;
        }
        // For MOVE and any other action, the event is consumed while a span is pressed; otherwise
        // returning false lets the TextView handle it.
        return mPressedSpan != null;
    }

    private void highlight(Spannable buffer, int color) {
        if (mHighlight != null) {
            buffer.removeSpan(mHighlight);
        }
        mHighlight = new BackgroundColorSpan(color);
        buffer.setSpan(mHighlight, buffer.getSpanStart(mPressedSpan), buffer.getSpanEnd(mPressedSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void release(Spannable buffer) {
        buffer.removeSpan(mHighlight);
        mHighlight = null;
        mPressedSpan = null;
        Selection.removeSelection(buffer);
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts view coordinates to layout coordinates by removing the total padding and adding
        // the scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        // Rejects touches beyond the text's horizontal extent on that line, since
        // getOffsetForHorizontal would otherwise snap to the nearest character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // An empty range at offset returns the spans covering that character; when spans overlap,
        // the first one returned wins.
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
