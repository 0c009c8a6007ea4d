/*
 * Shows the fixed certified-anchor layout as a full-width dialog and turns its two taps into
 * callbacks. Callers chain init() and setListener(). convertView wires the "look" text and the
 * close icon to the listener's look and close methods, and each passes this dialog instance.
 * Neither tap dismisses the dialog by itself, so the listener has to.
 */
package cn.evmerix.feiyu.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.dialog.ViewHolder;
import cn.evmerix.feiyu.R;

/**
 * 认证主播对话框
 */

public class CertifiedAnchorDialog extends BaseDialog {

    /**
     * Read inside each click handler at tap time, so a listener set after convertView still
     * receives taps. When it is null, both taps do nothing.
     */
    private Listener mListener;

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        TextView tvLook = holder.getView(R.id.tv_Look);
        ImageView ivClose = holder.getView(R.id.iv_close);

        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.look(CertifiedAnchorDialog.this);
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.close(CertifiedAnchorDialog.this);
                }
            }
        });
    }

    /**
     * Chains the base-class setters to allow outside cancel, match the parent width and apply a
     * margin of 36, then returns this for further chaining.
     */
    public CertifiedAnchorDialog init() {
        setOutCancel(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setMargin(36);
        return this;
    }

    public CertifiedAnchorDialog setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog baseDialog) {

    }

    @Override
    public int setLayoutRes() {
        return R.layout.dialog_certified_anchor;
    }

    public interface Listener {
        /**
         * 查看加入认证
         *
         * @param dialog
         */
        void look(CertifiedAnchorDialog dialog);

        /**
         * 关闭
         *
         * @param dialog
         */
        void close(CertifiedAnchorDialog dialog);

    }
}
