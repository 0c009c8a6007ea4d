/*
 * Builds a confirm-style dialog from the common layout in one of two modes: a single button, or a
 * left/right button pair. Callers chain setters that store text and listeners in fields.
 * convertView reads those fields once to fill the views and to choose which button area is
 * visible. Each click handler reads its listener field at tap time and passes the dialog to it; no
 * button dismisses the dialog on its own, so dismissal is left to the listener.
 */
package cn.evmerix.feiyu.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.dialog.ViewHolder;
import cn.evmerix.feiyu.R;

public class CommonDialog extends BaseDialog {
    private OnLeftListener mOnLeftListener;
    private OnRightListener mOnRightListener;
    private OnSingButtonListener mOnSingButtonListener;
    /**
     * Text for the buttons, title and body. Any value left null or empty keeps the text the layout
     * already holds, since convertView sets only non-empty values.
     */
    private String mLeftButton, mRightButton, mTitle, mContent, mSingButton;
    /**
     * False by default, which shows the left/right row and hides the single button.
     */
    private boolean mSingleMode = false;

    public CommonDialog setSingleMode(boolean singleMode) {
        mSingleMode = singleMode;
        return this;
    }

    public CommonDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public CommonDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog baseDialog) {

    }

    @Override
    public int setLayoutRes() {
        return R.layout.layout_common_dialog;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        TextView btnYes = (TextView) holder.getView(R.id.btn_yes);
        TextView tvTitle = (TextView) holder.getView(R.id.title);
        TextView tvContent = (TextView) holder.getView(R.id.content);
        LinearLayout llButton = (LinearLayout) holder.getView(R.id.ll_button);
        TextView btnLeft = (TextView) holder.getView(R.id.btn_left);
        TextView btnRight = (TextView) holder.getView(R.id.btn_right);

        // Only one button area is visible: the single "yes" button in single mode, otherwise the
        // left/right row. Click handlers are still attached to all three buttons either way.
        if (mSingleMode) {
            btnYes.setVisibility(View.VISIBLE);
            llButton.setVisibility(View.GONE);
        } else {
            btnYes.setVisibility(View.GONE);
            llButton.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mLeftButton)) {
            btnLeft.setText(mLeftButton);
        }

        if (!TextUtils.isEmpty(mRightButton)) {
            btnRight.setText(mRightButton);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mContent)) {
            tvContent.setText(mContent);
        }

        if (!TextUtils.isEmpty(mSingButton)) {
            btnYes.setText(mSingButton);
        }

        // Passes the dialog that was handed to convertView, not this instance, to the callback.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSingButtonListener != null) {
                    mOnSingButtonListener.onSingButtonListener(dialog);
                }
            }
        });

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLeftListener != null) {
                    mOnLeftListener.onListener(dialog);
                }
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRightListener != null) {
                    mOnRightListener.onListener(dialog);
                }
            }
        });
    }

    public CommonDialog init() {
        setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setMargin(36);
        return this;
    }

    /**
     * Sets the label and the handler together. A null listener leaves the left button inert,
     * though a non-empty label still replaces the layout text.
     */
    public CommonDialog setLeftButtonListener(String left, OnLeftListener listener) {
        mLeftButton = left;
        mOnLeftListener = listener;
        return this;
    }

    public CommonDialog setRightButtonListener(String right, OnRightListener listener) {
        mRightButton = right;
        mOnRightListener = listener;
        return this;
    }

    /**
     * Configures the single button. Its text and listener only matter when setSingleMode(true) is
     * also set, because otherwise the button is GONE.
     */
    public CommonDialog setOnSingButtonListener(String content, OnSingButtonListener listener) {
        mSingButton = content;
        mOnSingButtonListener = listener;
        return this;
    }


    public interface OnLeftListener {
        void onListener(BaseDialog baseDialog);
    }

    public interface OnRightListener {
        void onListener(BaseDialog baseDialog);
    }

    public interface OnSingButtonListener {
        void onSingButtonListener(BaseDialog baseDialog);
    }
}
