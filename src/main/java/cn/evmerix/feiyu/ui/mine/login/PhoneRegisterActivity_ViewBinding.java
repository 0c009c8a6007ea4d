/*
 * Butter Knife view binding for PhoneRegisterActivity. The constructor finds each view by id and
 * writes it into the activity's fields. It routes taps on the send-code and register buttons to
 * onViewClicked through debouncing listeners. unbind() reverses all of this and may run only once.
 */
package cn.evmerix.feiyu.ui.mine.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;
import cn.evmerix.view.passwordInputView.PasswordInputView;
import cn.evmerix.view.smsButton.SmsButtonView;

public class PhoneRegisterActivity_ViewBinding implements Unbinder {
    private PhoneRegisterActivity target;

    /**
     * The two clickable views are kept so unbind() can detach their listeners after the activity
     * fields are nulled.
     */
    private View mSendCodeView;
    private View mRegisterView;

    @UiThread
    public PhoneRegisterActivity_ViewBinding(PhoneRegisterActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneRegisterActivity_ViewBinding(final PhoneRegisterActivity target, View source) {
        this.target = target;

        View view;
        target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
        target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", EditText.class);
        // One lookup serves both the field cast and the click listener; the description string
        // names both, for the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.send_code_btn, "field 'mSendCodeBtn' and method 'onViewClicked'");
        target.mSendCodeBtn = Utils.castView(view, R.id.send_code_btn, "field 'mSendCodeBtn'", SmsButtonView.class);
        mSendCodeView = view;
        // DebouncingOnClickListener drops rapid repeat taps before they reach onViewClicked, which
        // limits duplicate send or register requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mErrorTip = Utils.findRequiredViewAsType(source, R.id.tvErrorTip, "field 'mErrorTip'", TextView.class);
        target.mIvImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'mIvImg'", ImageView.class);
        target.mPasswordInputView = Utils.findRequiredViewAsType(source, R.id.inputView, "field 'mPasswordInputView'", PasswordInputView.class);
        target.mEditInvitationCode = Utils.findRequiredViewAsType(source, R.id.edit_invitation_code, "field 'mEditInvitationCode'", EditText.class);
        target.mRegisterRules = Utils.findRequiredViewAsType(source, R.id.register_rules, "field 'mRegisterRules'", TextView.class);
        target.mView2 = Utils.findRequiredView(source, R.id.view2, "field 'mView2'");
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onViewClicked'");
        target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", Button.class);
        mRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneRegisterActivity target = this.target;
        // Nulling target marks the binding as cleared, so a second unbind() fails here instead of
        // touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditPhone = null;
        target.mEditCode = null;
        target.mSendCodeBtn = null;
        target.mErrorTip = null;
        target.mIvImg = null;
        target.mPasswordInputView = null;
        target.mEditInvitationCode = null;
        target.mRegisterRules = null;
        target.mView2 = null;
        target.mBtnRegister = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer hold the activity.
        mSendCodeView.setOnClickListener(null);
        mSendCodeView = null;
        mRegisterView.setOnClickListener(null);
        mRegisterView = null;
    }
}
