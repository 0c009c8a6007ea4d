/*
 * Connects the withdrawal activity's seven annotated view fields to the views in its layout by id,
 * and sets them to null again on unbind. The target is held until unbind, and unbind can only run
 * once.
 */
package cn.evmerix.feiyu.ui.mine.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;

public class AccountWithdrawActivity_ViewBinding implements Unbinder {
  private AccountWithdrawActivity target;

  @UiThread
  public AccountWithdrawActivity_ViewBinding(AccountWithdrawActivity target) {
    // Searches from the window's decor view, so the layout must already be set, as onCreate does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountWithdrawActivity_ViewBinding(AccountWithdrawActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the error.
    target.mTvAllWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_all_withdraw, "field 'mTvAllWithdraw'", TextView.class);
    target.mBtnWithdraw = Utils.findRequiredViewAsType(source, R.id.btn_withdraw, "field 'mBtnWithdraw'", Button.class);
    target.mRgWithdrawType = Utils.findRequiredViewAsType(source, R.id.rg_withdraw_type, "field 'mRgWithdrawType'", RadioGroup.class);
    target.mTvWithdrawAmount = Utils.findRequiredViewAsType(source, R.id.tvWithdrawAmount, "field 'mTvWithdrawAmount'", TextView.class);
    target.mTvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'mTvRule'", TextView.class);
    target.mEdWithdraw = Utils.findRequiredViewAsType(source, R.id.ed_withdraw, "field 'mEdWithdraw'", EditText.class);
    target.mTvWarn = Utils.findRequiredViewAsType(source, R.id.tvWarn, "field 'mTvWarn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountWithdrawActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.mTvAllWithdraw = null;
    target.mBtnWithdraw = null;
    target.mRgWithdrawType = null;
    target.mTvWithdrawAmount = null;
    target.mTvRule = null;
    target.mEdWithdraw = null;
    target.mTvWarn = null;
  }
}
