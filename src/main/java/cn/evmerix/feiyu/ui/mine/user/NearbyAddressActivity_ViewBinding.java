/*
 * Connects NearbyAddressActivity's three annotated fields to the query field, the recommendation
 * label and the list in its layout, failing if any id is missing or has another type. No click
 * listeners are set here. unbind nulls the three fields and refuses to run twice.
 */
package cn.evmerix.feiyu.ui.mine.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;

public class NearbyAddressActivity_ViewBinding implements Unbinder {
  private NearbyAddressActivity target;

  @UiThread
  public NearbyAddressActivity_ViewBinding(NearbyAddressActivity target) {
    // Views are looked up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearbyAddressActivity_ViewBinding(NearbyAddressActivity target, View source) {
    this.target = target;

    target.mQuery = Utils.findRequiredViewAsType(source, R.id.query, "field 'mQuery'", EditText.class);
    target.mRecommendLocationTv = Utils.findRequiredViewAsType(source, R.id.recommendLocationTv, "field 'mRecommendLocationTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyAddressActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuery = null;
    target.mRecommendLocationTv = null;
    target.mRecyclerView = null;
  }
}
