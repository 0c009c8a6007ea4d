/*
 * Connects FindLostPasswordActivity fields to views in its layout and routes clicks on the code
 * and submit buttons to onViewClicked. The constructor looks up each required view by id and casts
 * it to the field's type. It keeps the two clickable views so unbind can later detach their
 * listeners. unbind clears the target, every bound field and both listeners; a second call throws
 * IllegalStateException.
 */
package cn.evmerix.feiyu.ui.mine.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;
import cn.evmerix.view.passwordInputView.PasswordInputView;
import cn.evmerix.view.smsButton.SmsButtonView;

public class FindLostPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a repeat call.
   */
  private FindLostPasswordActivity target;

  /**
   * Holds the sms_btn view only so unbind can remove its click listener.
   */
  private View view2131297265;

  /**
   * Holds the btn_find view for the same purpose.
   */
  private View view2131296420;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  @UiThread
  public FindLostPasswordActivity_ViewBinding(FindLostPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindLostPasswordActivity_ViewBinding(final FindLostPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sms_btn, "field 'mSendCodeBtn' and method 'onViewClicked'");
    target.mSendCodeBtn = Utils.castView(view, R.id.sms_btn, "field 'mSendCodeBtn'", SmsButtonView.class);
    view2131297265 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onViewClicked,
    // which tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mInputPasswordView = Utils.findRequiredViewAsType(source, R.id.inputView, "field 'mInputPasswordView'", PasswordInputView.class);
    target.mAgainPasswordInputView = Utils.findRequiredViewAsType(source, R.id.againPasswordInputView, "field 'mAgainPasswordInputView'", PasswordInputView.class);
    target.mTvErrorTip = Utils.findRequiredViewAsType(source, R.id.tvErrorTip, "field 'mTvErrorTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_find, "field 'mBtnFind' and method 'onViewClicked'");
    target.mBtnFind = Utils.castView(view, R.id.btn_find, "field 'mBtnFind'", Button.class);
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRegisterRules = Utils.findRequiredViewAsType(source, R.id.register_rules, "field 'mRegisterRules'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the fields be cleared through it after this.target has been nulled,
    // which marks the binding as released.
    FindLostPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPhone = null;
    target.mEditCode = null;
    target.mSendCodeBtn = null;
    target.mInputPasswordView = null;
    target.mAgainPasswordInputView = null;
    target.mTvErrorTip = null;
    target.mBtnFind = null;
    target.mRegisterRules = null;

    // Detaching the listeners removes the anonymous listeners, which capture the activity as
    // target, from the views.
    view2131297265.setOnClickListener(null);
    view2131297265 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
  }
}
