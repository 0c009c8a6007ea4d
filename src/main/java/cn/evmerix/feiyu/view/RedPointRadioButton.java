/*
 * Subclass of AppCompatRadioButton with no behavior of its own. Each constructor forwards to the
 * matching superclass constructor, so the button can be built in code or inflated from XML with
 * attributes and a default style.
 */
package cn.evmerix.feiyu.view;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * 首页底部导航按钮（角标由 QBadgeView 绘制在其上）
 */
public class RedPointRadioButton extends AppCompatRadioButton {

    public RedPointRadioButton(Context context) {
        super(context);
    }

    public RedPointRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPointRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
