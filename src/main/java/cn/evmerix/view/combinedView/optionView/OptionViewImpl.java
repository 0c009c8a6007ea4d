/*
 * Inflates the row layout into this horizontal LinearLayout and fills the left label, the right
 * value and the optional icon from layout attributes. Only the right value can be read or changed
 * afterwards.
 */
package cn.evmerix.view.combinedView.optionView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.base.R;

/**
 * A settings row: optional icon, label on the left, value on the right, then an arrow. Layout
 * attributes: optionIcon, optionLeftText, optionRightText.
 */
public class OptionViewImpl extends LinearLayout {

    private final TextView mRightText;

    public OptionViewImpl(Context context) {
        this(context, null);
    }

    public OptionViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_option, this, true);
        mRightText = (TextView) findViewById(R.id.tv_option_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptionViewImpl);
        ((TextView) findViewById(R.id.tv_option_left)).setText(a.getString(R.styleable.OptionViewImpl_optionLeftText));
        // A missing attribute gives null, which the TextView shows as empty.
        mRightText.setText(a.getString(R.styleable.OptionViewImpl_optionRightText));
        // 0 means the attribute is absent, and the icon view is then left as the layout set it.
        int icon = a.getResourceId(R.styleable.OptionViewImpl_optionIcon, 0);
        if (icon != 0) {
            ImageView iconView = (ImageView) findViewById(R.id.iv_option_icon);
            iconView.setImageResource(icon);
            iconView.setVisibility(VISIBLE);
        }
        a.recycle();
    }

    /**
     * Returns the displayed text, or an empty string if none was set.
     */
    public String getRightText() {
        return mRightText.getText().toString();
    }

    public void setRightText(String rightText) {
        mRightText.setText(rightText);
    }
}
