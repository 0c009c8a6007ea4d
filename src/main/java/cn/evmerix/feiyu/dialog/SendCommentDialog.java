package cn.evmerix.feiyu.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.evmerix.base.dialog.BaseNiceBottomDialog;
import cn.evmerix.base.dialog.ViewHolder;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.feiyu.R;

/**
 * 发表评论: a bottom sheet with a comment field and a send button. A comment that is blank after
 * trimming is refused; otherwise the text goes to the OnSendListener and the sheet closes.
 */
public class SendCommentDialog extends BaseNiceBottomDialog {

    private OnSendListener mOnSendListener;

    public SendCommentDialog setOnSendListener(OnSendListener onSendListener) {
        mOnSendListener = onSendListener;
        return this;
    }

    @Override
    public int setLayoutRes() {
        return R.layout.dialog_send_comment;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceBottomDialog dialog) {
        final EditText edComment = holder.getView(R.id.ed_comment);
        TextView tvSend = holder.getView(R.id.tv_send);
        tvSend.setOnClickListener(v -> {
            String content = edComment.getText().toString();
            if (TextUtils.isEmpty(content.trim())) {
                ToastHelper.ShowToast("请输入有效的评论信息...", getActivity());
                return;
            }
            if (mOnSendListener != null) {
                mOnSendListener.onSendListener(content, dialog);
            }
            dialog.dismiss();
        });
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
    public RecyclerView.Adapter setDefaultAdapter() {
        return null;
    }

    @Override
    public Context setContext() {
        return getActivity();
    }

    public interface OnSendListener {
        void onSendListener(String content, BaseNiceBottomDialog dialog);
    }
}
