/*
 * Builds an AlertDialog that holds a NumberPicker. The setters store the range, default value,
 * optional labels, title and listener, and return this for chaining. Each call to show() builds a
 * fresh picker from them. Only the OK button reports the picker's current value to the listener;
 * Cancel reports nothing.
 */
package cn.evmerix.feiyu.view.numberPickDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.NumberPicker;

/**
 * 数字选择对话框：在 [min, max] 中选一个数（或选 displayedValues 中的一项，值为下标）
 */
public class NumberPickDialog {
    private final Context mContext;
    private String mTitle;
    private int mMinValue;
    private int mMaxValue;
    private int mDefaultValue;
    private String[] mDisplayedValues;
    private Listener mListener;

    public NumberPickDialog(Context context) {
        mContext = context;
    }

    public NumberPickDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public NumberPickDialog setMinValue(int minValue) {
        mMinValue = minValue;
        return this;
    }

    public NumberPickDialog setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        return this;
    }

    public NumberPickDialog setDefaultValue(int defaultValue) {
        mDefaultValue = defaultValue;
        return this;
    }

    public NumberPickDialog setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        return this;
    }

    public NumberPickDialog setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        final NumberPicker picker = new NumberPicker(mContext);
        picker.setMinValue(mMinValue);
        picker.setMaxValue(mMaxValue);
        // The labels are applied after min and max, because NumberPicker checks the array length
        // against the current range and throws if it is shorter than max - min + 1. The reported
        // value is still a number in the range.
        if (mDisplayedValues != null) {
            picker.setDisplayedValues(mDisplayedValues);
        }
        // Clamps the default into the range: for example, min 1, max 12 and default 0 give 1.
        // Unset fields are 0.
        picker.setValue(Math.max(mMinValue, Math.min(mMaxValue, mDefaultValue)));
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's text field from taking focus and opening
        // the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onPick(picker.getValue());
                        }
                    }
                })
                .show();
    }

    public interface Listener {
        void onPick(int value);
    }
}
