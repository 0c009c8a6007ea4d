/*
 * Base span for clickable text, drawn in a fixed colour with no underline. Subclasses supply
 * onClick, and that one method satisfies both ClickableSpan and View.OnClickListener.
 */
package cn.evmerix.feiyu.view.commentView;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.evmerix.feiyu.R;

public abstract class SpannableClickable extends ClickableSpan implements View.OnClickListener {

    private int textColor;
    private int DEFAULT_COLOR_ID = R.color.black3;

    public SpannableClickable() {
        this.textColor = Color.BLACK;
    }

    public SpannableClickable(int textColor) {
        this.textColor = textColor;
    }


    /**
     * super is not called, so the paint's default link colour is replaced by textColor.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        /**
         * 去下划线
         */
        ds.setColor(textColor);
        ds.setUnderlineText(false);

    }


}
