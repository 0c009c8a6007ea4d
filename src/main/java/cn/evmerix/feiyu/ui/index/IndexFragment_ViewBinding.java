/*
 * Wires the views of IndexFragment's layout into its fields and clears them again. The constructor
 * finds the tab layout, the pager, two image views and the toolbar in the given root view and
 * stores them on the fragment. unbind nulls the same fields and drops the fragment reference, so
 * it works only once.
 */
package cn.evmerix.feiyu.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evmerix.base.view.CustomViewPager;
import cn.evmerix.feiyu.R;

import com.androidkun.xtablayout.XTabLayout;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  @UiThread
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view has
    // another type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", XTabLayout.class);
    target.mIndexViewpager = Utils.findRequiredViewAsType(source, R.id.index_viewpager, "field 'mIndexViewpager'", CustomViewPager.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mIvScreening = Utils.findRequiredViewAsType(source, R.id.iv_screening, "field 'mIvScreening'", ImageView.class);
    target.mLlToolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'mLlToolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // The reference was nulled by an earlier call, so a second unbind fails here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mIndexViewpager = null;
    target.mIvSearch = null;
    target.mIvScreening = null;
    target.mLlToolbar = null;
  }
}
