/*
 * Plain subclass of NumberPicker that adds no behavior. Its three constructors only forward to the
 * matching NumberPicker constructors, so it can be created in code or inflated from XML with
 * attributes and a style.
 */
package cn.evmerix.feiyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 滚轮选择器（年、月等），值为 displayedValues 的下标
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
