/*
 * Connects ChangeAddrActivity's mCityView and mDetailView to their layout views and sends clicks
 * on both to the same onViewClicked method. Each constructor must run on the UI thread; unbind
 * undoes the work and may run only once per instance.
 */
package cn.evmerix.feiyu.ui.mine.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;
import cn.evmerix.view.combinedView.optionView.OptionViewImpl;

public class ChangeAddrActivity_ViewBinding implements Unbinder {
  private ChangeAddrActivity target;

  private View view2131296478;

  private View view2131296553;

  @UiThread
  public ChangeAddrActivity_ViewBinding(ChangeAddrActivity target) {
    // Searches from the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeAddrActivity_ViewBinding(final ChangeAddrActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the message names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.cityView, "field 'mCityView' and method 'onViewClicked'");
    target.mCityView = Utils.castView(view, R.id.cityView, "field 'mCityView'", OptionViewImpl.class);
    // The view is kept so unbind can detach its listener.
    view2131296478 = view;
    // The debouncing listener filters rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailView, "field 'mDetailView' and method 'onViewClicked'");
    target.mDetailView = Utils.castView(view, R.id.detailView, "field 'mDetailView'", OptionViewImpl.class);
    view2131296553 = view;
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
    ChangeAddrActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCityView = null;
    target.mDetailView = null;

    // Detaching the listeners drops their references to the activity.
    view2131296478.setOnClickListener(null);
    view2131296478 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
  }
}
