/*
 * Connects MyBalanceActivity's annotated fields to views in its layout and sends clicks on five of
 * them to onViewClicked. The constructor looks each view up, checks its type and assigns it to the
 * activity. It also keeps its own references to the clickable views. unbind reverses this once: it
 * nulls the activity's fields, then uses those kept references to remove the click listeners.
 */
package cn.evmerix.feiyu.ui.mine.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;
import cn.evmerix.view.combinedView.optionView.OptionViewImpl;

public class MyBalanceActivity_ViewBinding implements Unbinder {
  /**
   * target stays non-null until unbind, which uses a null value to detect a second call.
   */
  private MyBalanceActivity target;

  /**
   * The clickable views are held here, apart from the activity's fields, so unbind can still reach
   * them to clear their listeners after it has nulled those fields.
   */
  private View mOpWithdrawAccountView;

  private View mOpWithdrawRuleView;

  private View mOpConsumeRecordView;

  private View mTvWithdrawView;

  private View mTvRechargeView;

  @UiThread
  public MyBalanceActivity_ViewBinding(MyBalanceActivity target) {
    // Views are looked up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBalanceActivity_ViewBinding(final MyBalanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type, and its
    // message names the field that could not be bound.
    target.mRlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'mRlLayout'", RelativeLayout.class);
    target.mTvTotalGoldNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_gold_number, "field 'mTvTotalGoldNumber'", TextView.class);
    target.mTvWithdrawMoney = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_money, "field 'mTvWithdrawMoney'", TextView.class);
    target.mTvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'mTvTotalIncome'", TextView.class);
    target.mTvTotalConsume = Utils.findRequiredViewAsType(source, R.id.tv_total_consume, "field 'mTvTotalConsume'", TextView.class);
    target.mLayout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'mLayout1'", CardView.class);
    // Each clickable view is found as a plain View, cast to the field's type, kept for unbind, and
    // given a listener that forwards to onViewClicked. DebouncingOnClickListener ignores clicks
    // that follow one another in quick succession.
    view = Utils.findRequiredView(source, R.id.op_withdraw_account, "field 'mOpWithdrawAccount' and method 'onViewClicked'");
    target.mOpWithdrawAccount = Utils.castView(view, R.id.op_withdraw_account, "field 'mOpWithdrawAccount'", OptionViewImpl.class);
    mOpWithdrawAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.op_withdraw_rule, "field 'mOpWithdrawRule' and method 'onViewClicked'");
    target.mOpWithdrawRule = Utils.castView(view, R.id.op_withdraw_rule, "field 'mOpWithdrawRule'", OptionViewImpl.class);
    mOpWithdrawRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.op_consume_record, "field 'mOpConsumeRecord' and method 'onViewClicked'");
    target.mOpConsumeRecord = Utils.castView(view, R.id.op_consume_record, "field 'mOpConsumeRecord'", OptionViewImpl.class);
    mOpConsumeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two header views have no click binding here; MyBalanceActivity.initHead sets the back
    // button's listener itself.
    target.mHeadBackButton = Utils.findRequiredViewAsType(source, R.id.headBackButton, "field 'mHeadBackButton'", ImageButton.class);
    target.mHeadTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'mHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "field 'mTvWithdraw' and method 'onViewClicked'");
    target.mTvWithdraw = Utils.castView(view, R.id.tv_withdraw, "field 'mTvWithdraw'", TextView.class);
    mTvWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'mTvRecharge' and method 'onViewClicked'");
    target.mTvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'mTvRecharge'", TextView.class);
    mTvRechargeView = view;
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
    MyBalanceActivity target = this.target;
    // Calling unbind a second time throws instead of silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlLayout = null;
    target.mTvTotalGoldNumber = null;
    target.mTvWithdrawMoney = null;
    target.mTvTotalIncome = null;
    target.mTvTotalConsume = null;
    target.mLayout1 = null;
    target.mOpWithdrawAccount = null;
    target.mOpWithdrawRule = null;
    target.mOpConsumeRecord = null;
    target.mHeadBackButton = null;
    target.mHeadTitle = null;
    target.mTvWithdraw = null;
    target.mTvRecharge = null;

    // Clearing each listener releases the anonymous listener's reference to the activity, which
    // was captured through the final target parameter.
    mOpWithdrawAccountView.setOnClickListener(null);
    mOpWithdrawAccountView = null;
    mOpWithdrawRuleView.setOnClickListener(null);
    mOpWithdrawRuleView = null;
    mOpConsumeRecordView.setOnClickListener(null);
    mOpConsumeRecordView = null;
    mTvWithdrawView.setOnClickListener(null);
    mTvWithdrawView = null;
    mTvRechargeView.setOnClickListener(null);
    mTvRechargeView = null;
  }
}
