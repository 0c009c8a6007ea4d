/*
 * Connects the four annotated fields of ItemMineTagView to views found by id, and clears them
 * again on unbind. The lookup searches the source view rather than the target, so ItemMineTagView
 * can bind against its inflated child layout.
 */
package cn.evmerix.feiyu.view.ItemMineTagView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;

public class ItemMineTagView_ViewBinding implements Unbinder {
  private ItemMineTagView target;

  @UiThread
  public ItemMineTagView_ViewBinding(ItemMineTagView target) {
    this(target, target);
  }

  @UiThread
  public ItemMineTagView_ViewBinding(ItemMineTagView target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the source has no view with that id or the view has
    // a different type.
    target.mTag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'mTag1'", TextView.class);
    target.mTag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'mTag2'", TextView.class);
    target.mTag3 = Utils.findRequiredViewAsType(source, R.id.tag3, "field 'mTag3'", TextView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemMineTagView target = this.target;
    // A second unbind throws, since target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTag1 = null;
    target.mTag2 = null;
    target.mTag3 = null;
    target.mLinearLayout = null;
  }
}
