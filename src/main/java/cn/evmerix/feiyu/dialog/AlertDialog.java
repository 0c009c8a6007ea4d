/*
 * Configurable two-button dialog on BaseDialog that shows either a text message or, in input mode,
 * an edit box. Chained setters store the title, content, button labels, hint, length limit and
 * listeners. These values take effect only when convertView binds the layout, so they must be set
 * before the dialog's views are built. Each button click forwards the dialog to its listener, and
 * in input mode every text change reports the full current text.
 */
package cn.evmerix.feiyu.dialog;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.dialog.ViewHolder;
import cn.evmerix.feiyu.R;

public class AlertDialog extends BaseDialog {

    private String mTitle;
    private String mContent;

    private String mLeftButton;
    private String mRightButton;
    private String mHint;

    private LeftListener mLeftListener;
    private RightListener mRightListener;

    private boolean mIsInput = false;

    /**
     * A value of 0 or below means no limit. A positive value caps the input length and is also
     * passed to the content view as its max width.
     */
    private int mMaxLenght;

    private OnInPutListener mOnInPutListener;

    public AlertDialog setLeftButton(String leftButton, LeftListener leftListener) {
        mLeftButton = leftButton;
        mLeftListener = leftListener;
        return this;
    }

    public AlertDialog setRightButton(String rightButton, RightListener rightListener) {
        mRightButton = rightButton;
        mRightListener = rightListener;
        return this;
    }

    public AlertDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public AlertDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public AlertDialog setIsInput(boolean mIsInput) {
        this.mIsInput = mIsInput;
        return this;
    }

    public AlertDialog setOnInPutListener(OnInPutListener onInPutListener) {
        mOnInPutListener = onInPutListener;
        return this;
    }

    public AlertDialog setHint(String hint) {
        mHint = hint;
        return this;
    }

    public AlertDialog setMaxLength(int maxlenght) {
        mMaxLenght = maxlenght;
        return this;
    }

    @Override
    public int setLayoutRes() {
        // Reuses the recharge layout, in which convertView looks up the ids cancel,
        // continue_recharge, et_rechargeMoney, title and content.
        return R.layout.dialog_recharge;
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {

    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        Button left_button = (Button) holder.getView(R.id.cancel);
        EditText editText = (EditText) holder.getView(R.id.et_rechargeMoney);
        Button right_button = (Button) holder.getView(R.id.continue_recharge);
        TextView title = (TextView) holder.getView(R.id.title);
        TextView content = (TextView) holder.getView(R.id.content);

        // Nothing here dismisses the dialog on a click, and a button with no listener does nothing
        // when clicked.
        left_button.setText(mLeftButton);
        left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftListener != null)
                    mLeftListener.onListener(dialog);
            }
        });
        right_button.setText(mRightButton);
        right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightListener != null)
                    mRightListener.onListener(dialog);
            }
        });
        content.setText(mContent);
        // A null or empty title hides the title view instead of leaving a blank row.
        if (TextUtils.isEmpty(mTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mHint))
            editText.setHint(mHint);
        // For example, setMaxLength(20) limits typing to 20 characters through LengthFilter.
        if (mMaxLenght > 0) {
            content.setMaxWidth(mMaxLenght);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLenght)});
        }
        // Input mode swaps visibility: the edit box shows and the content text hides; otherwise
        // the reverse.
        if (mIsInput) {
            editText.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            // afterTextChanged passes the whole current text each time. For example, typing 5 then
            // 0 reports 5 and then 50.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mOnInPutListener != null) {
                        mOnInPutListener.onInPutListener(dialog, s.toString());
                    }
                }
            });
        } else {
            editText.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the BaseDialog settings for this dialog: cancelable by touching outside,
     * match-parent width and a margin of 45.
     */
    public AlertDialog init() {
        setOutCancel(true).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setMargin(45);
        return this;
    }

    /**
     * Receives the dialog so the handler can decide whether to dismiss it.
     */
    public interface LeftListener {
        void onListener(BaseDialog dialog);
    }

    public interface RightListener {
        void onListener(BaseDialog dialog);
    }

    public interface OnInPutListener {
        void onInPutListener(BaseDialog dialog, String content);
    }
}
