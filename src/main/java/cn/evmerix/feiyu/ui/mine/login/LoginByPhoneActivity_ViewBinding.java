/*
 * Looks up the views of LoginByPhoneActivity's layout, assigns them to its fields and sends clicks
 * on six of them to onViewClicked through debouncing listeners. Lookups are done against the
 * activity's decor view, so the content view must already be set. unbind reverses everything: it
 * nulls the activity's fields, detaches each click listener and clears its own references. The
 * click-target views are kept in fields only so unbind can detach their listeners; a second unbind
 * call throws.
 */
package cn.evmerix.feiyu.ui.mine.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;

public class LoginByPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used to detect a repeated unbind.
   */
  private LoginByPhoneActivity target;

  /**
   * Held only so unbind can detach the click listener; the remaining fields serve the same
   * purpose.
   */
  private View mForgetPassView;
  private View mLoginBtnView;
  private View mTvShortcutLoginView;
  private View mIvQqView;
  private View mIvWeiboView;
  private View mIvWexinView;

  @UiThread
  public LoginByPhoneActivity_ViewBinding(LoginByPhoneActivity target) {
    // Uses the decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginByPhoneActivity_ViewBinding(final LoginByPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an EditText, naming the
    // field in the message.
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'mEditPhone'", EditText.class);
    target.mEditPass = Utils.findRequiredViewAsType(source, R.id.edit_pass, "field 'mEditPass'", EditText.class);
    target.mCbHideShow = Utils.findRequiredViewAsType(source, R.id.cb_hide_show, "field 'mCbHideShow'", CheckBox.class);
    // Looked up untyped first so the same view can be cast for the field and also given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.forget_pass, "field 'mForgetPass' and method 'onViewClicked'");
    target.mForgetPass = Utils.castView(view, R.id.forget_pass, "field 'mForgetPass'", TextView.class);
    mForgetPassView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one tap triggers onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Error tip has no click handler, so only the typed lookup is needed.
    target.mErrorTip = Utils.findRequiredViewAsType(source, R.id.tvErrorTip, "field 'mErrorTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'mLoginBtn' and method 'onViewClicked'");
    target.mLoginBtn = Utils.castView(view, R.id.btnLogin, "field 'mLoginBtn'", Button.class);
    mLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shortcut_login, "field 'mTvShortcutLogin' and method 'onViewClicked'");
    target.mTvShortcutLogin = Utils.castView(view, R.id.tv_shortcut_login, "field 'mTvShortcutLogin'", TextView.class);
    mTvShortcutLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'mIvQq' and method 'onViewClicked'");
    target.mIvQq = Utils.castView(view, R.id.iv_qq, "field 'mIvQq'", ImageView.class);
    mIvQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weibo, "field 'mIvWeibo' and method 'onViewClicked'");
    target.mIvWeibo = Utils.castView(view, R.id.iv_weibo, "field 'mIvWeibo'", ImageView.class);
    mIvWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wexin, "field 'mIvWexin' and method 'onViewClicked'");
    target.mIvWexin = Utils.castView(view, R.id.iv_wexin, "field 'mIvWexin'", ImageView.class);
    mIvWexinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginByPhoneActivity target = this.target;
    // A second unbind throws IllegalStateException instead of clearing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views from the activity; any later use of them finds null.
    target.mEditPhone = null;
    target.mEditPass = null;
    target.mCbHideShow = null;
    target.mForgetPass = null;
    target.mErrorTip = null;
    target.mLoginBtn = null;
    target.mTvShortcutLogin = null;
    target.mTitle = null;
    target.mIvQq = null;
    target.mIvWeibo = null;
    target.mIvWexin = null;

    // Detaching each listener drops the anonymous listeners' references to the activity.
    mForgetPassView.setOnClickListener(null);
    mForgetPassView = null;
    mLoginBtnView.setOnClickListener(null);
    mLoginBtnView = null;
    mTvShortcutLoginView.setOnClickListener(null);
    mTvShortcutLoginView = null;
    mIvQqView.setOnClickListener(null);
    mIvQqView = null;
    mIvWeiboView.setOnClickListener(null);
    mIvWeiboView = null;
    mIvWexinView.setOnClickListener(null);
    mIvWexinView = null;
  }
}
