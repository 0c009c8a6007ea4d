/*
 * Inflates a password field and a toggle label into this row. Tapping the label flips the field
 * between hidden and visible text and swaps the label's wording.
 */
package cn.evmerix.view.passwordInputView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.base.R;

/**
 * A password field with a show / hide switch. The android:hint set on this view goes to the field.
 */
public class PasswordInputView extends LinearLayout {

    private final EditText mPassword;
    /**
     * False at start, so the first tap makes the text visible.
     */
    private boolean mShown;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_password_input, this, true);
        mPassword = (EditText) findViewById(R.id.ed_password);
        // Reads android:hint from this view's own attributes. Index 0 is the only entry in the
        // requested array.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        mPassword.setHint(a.getText(0));
        a.recycle();
        final TextView toggle = (TextView) findViewById(R.id.tv_password_toggle);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShown = !mShown;
                // The password variation takes effect only when combined with TYPE_CLASS_TEXT.
                mPassword.setInputType(InputType.TYPE_CLASS_TEXT
                        | (mShown ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                // Puts the cursor back at the end of the text after the input type changes.
                mPassword.setSelection(mPassword.getText().length());
                toggle.setText(mShown ? "隐藏" : "显示");
            }
        });
    }

    public EditText getPasswordInputView() {
        return mPassword;
    }
}
