/*
 * Keeps an editable right-hand value and reports it to the listener only when an edit ends with
 * text different from the last known value. mCommitted holds that value. setRightText() sets it
 * without notifying, while commit() compares the trimmed field text against it, updates it and
 * notifies. An edit ends either with the done key or when the field loses focus.
 */
package cn.evmerix.view.combinedView.editableOptionView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.base.R;

/**
 * A settings row with an editable value on the right. Finishing the edit (the done key, or leaving
 * the field) reports a changed value to the listener. Layout attributes: optionLeftText,
 * optionRightText.
 */
public class EditableOptionView extends LinearLayout implements IEditableOptionView {

    private final EditText mRightEdit;
    /**
     * Never null, because setRightText() turns null into an empty string.
     */
    private String mCommitted = "";
    private OnRightTextListener mListener;

    public EditableOptionView(Context context) {
        this(context, null);
    }

    public EditableOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_editable_option, this, true);
        mRightEdit = (EditText) findViewById(R.id.ed_option_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditableOptionView);
        ((TextView) findViewById(R.id.tv_option_left)).setText(a.getString(R.styleable.EditableOptionView_optionLeftText));
        String right = a.getString(R.styleable.EditableOptionView_optionRightText);
        a.recycle();
        // Goes through the setter so the attribute value becomes mCommitted and is never reported
        // later as a user change.
        setRightText(right, true);

        mRightEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Clearing focus can itself run the focus listener's commit(). The commit()
                    // below then finds the same value and reports nothing, so one edit is reported
                    // once.
                    mRightEdit.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mRightEdit.getWindowToken(), 0);
                    }
                    commit();
                    return true;
                }
                return false;
            }
        });
        mRightEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    commit();
                }
            }
        });
    }

    private void commit() {
        // Compares trimmed text, so typing "abc " over "abc" reports nothing, while the field
        // itself keeps the spaces.
        String text = mRightEdit.getText().toString().trim();
        if (!text.equals(mCommitted)) {
            mCommitted = text;
            if (mListener != null) {
                mListener.onRightTextListener(text);
            }
        }
    }

    @Override
    public void setRightText(String rightText, boolean editable) {
        mCommitted = rightText == null ? "" : rightText;
        mRightEdit.setText(mCommitted);
        // A disabled field can't take focus or send the done action, so no commit comes from the
        // user.
        mRightEdit.setEnabled(editable);
    }

    @Override
    public void setRightTextListener(OnRightTextListener listener) {
        mListener = listener;
    }
}
