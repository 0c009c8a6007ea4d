/*
 * Fills the base bottom dialog's dialog_send_comment layout and wires up its send button. On a tap
 * the input is trimmed. Empty text shows a toast and leaves the dialog open. Otherwise the text
 * goes to the listener set through the chainable setOnSendListener, and the dialog is dismissed
 * whether or not a listener was set.
 */
package cn.evmerix.feiyu.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.evmerix.base.dialog.BaseNiceBottomDialog;
import cn.evmerix.base.dialog.ViewHolder;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.feiyu.R;

/**
 * 底部评论输入框：输入内容后发送，发送后关闭
 */
public class SendCommentDialog extends BaseNiceBottomDialog {
    private OnSendListener mOnSendListener;

    public SendCommentDialog setOnSendListener(OnSendListener listener) {
        mOnSendListener = listener;
        return this;
    }

    @Override
    public int setLayoutRes() {
        return R.layout.dialog_send_comment;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceBottomDialog dialog) {
        final EditText input = holder.getView(R.id.ed_content);
        holder.getView(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                // Input made only of whitespace trims to empty and is handled the same as no
                // input.
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.ShowToast("请输入内容", getActivity());
                    return;
                }
                if (mOnSendListener != null) {
                    mOnSendListener.onSendListener(content, dialog);
                }
                // Dismissal happens after the listener returns, so the dialog passed to it is
                // still showing during the call and closes right after.
                dialog.dismiss();
            }
        });
    }

    @Override
    public RecyclerView.Adapter setDefaultAdapter() {
        return null;
    }

    @Override
    public boolean isExpanded() {
        return true;
    }

    @Override
    public boolean setDefaultLayout() {
        return false;
    }

    @Override
    public Context setContext() {
        return getActivity();
    }

    public interface OnSendListener {
        void onSendListener(String content, BaseNiceBottomDialog dialog);
    }
}
