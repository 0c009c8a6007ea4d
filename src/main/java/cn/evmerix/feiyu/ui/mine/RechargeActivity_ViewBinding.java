/*
 * ButterKnife binding that fills RechargeActivity's three view fields from the layout and routes
 * taps on the pay button to onViewClicked through a debouncing listener. unbind clears those
 * fields and the listener, and may be called only once.
 */
package cn.evmerix.feiyu.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View mTvPayView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // The single-argument form searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.mRadio = Utils.findRequiredViewAsType(source, R.id.radio, "field 'mRadio'", RadioGroup.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onViewClicked'");
    target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
    mTvPayView = view;
    // DebouncingOnClickListener ignores further taps until the main thread runs its next posted
    // task, which limits duplicate pay requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadio = null;
    target.mTvMoney = null;
    target.mTvPay = null;

    mTvPayView.setOnClickListener(null);
    mTvPayView = null;
  }
}
