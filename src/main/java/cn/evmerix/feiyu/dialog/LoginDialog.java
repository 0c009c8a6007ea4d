/*
 * Shows the login prompt layout with two actions. The close icon dismisses the dialog directly.
 * The login text passes the dialog to a LoginListener and leaves dismissal to it; with no listener
 * set, tapping login does nothing.
 */
package cn.evmerix.feiyu.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.dialog.ViewHolder;
import cn.evmerix.feiyu.R;

public class LoginDialog extends BaseDialog {

    private LoginListener mLoginListener;

    @Override
    public void convertView(ViewHolder holder, final BaseDialog dialog) {
        ImageView ivClose = holder.getView(R.id.iv_close);
        TextView tvLogin = holder.getView(R.id.tv_login);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoginListener != null) {
                    mLoginListener.onLogin(dialog);
                }
            }
        });

    }

    /**
     * Unlike the other setters in these dialogs it returns void, so it cannot be chained. The
     * field is read on each tap.
     */
    public void setLoginListener(LoginListener listener) {
        mLoginListener = listener;
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog baseDialog) {

    }

    @Override
    public int setLayoutRes() {
        return R.layout.dialog_login;
    }

    public interface LoginListener {
        void onLogin(BaseDialog dialog);
    }
}
