/*
 * Connects the upload-success screen's four views to the activity's fields and sends clicks on the
 * copy and back buttons to the activity's onViewClicked. The two clickable views are also kept
 * here, so unbind can remove their listeners after clearing the activity's fields. unbind works
 * once and throws on a second call.
 */
package cn.evmerix.feiyu.ui.mine.anchor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;

public class UploadSuccessActivity_ViewBinding implements Unbinder {
  private UploadSuccessActivity target;

  /**
   * The copy button, kept only so unbind can detach its listener. The next field does the same for
   * the back button.
   */
  private View view2131755338;

  private View view2131755326;

  @UiThread
  public UploadSuccessActivity_ViewBinding(UploadSuccessActivity target) {
    // Searches the whole window, so ButterKnife.bind must run after setContentView, as
    // UploadSuccessActivity.onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadSuccessActivity_ViewBinding(final UploadSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a different view type ends the binding with an
    // exception that names the field.
    target.mWeChatId = Utils.findRequiredViewAsType(source, R.id.weChat_id, "field 'mWeChatId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copy_btn, "field 'mCopyBtn' and method 'onViewClicked'");
    target.mCopyBtn = Utils.castView(view, R.id.copy_btn, "field 'mCopyBtn'", ImageButton.class);
    view2131755338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onViewClicked'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", Button.class);
    view2131755326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mApplyId = Utils.findRequiredViewAsType(source, R.id.apply_id, "field 'mApplyId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadSuccessActivity target = this.target;
    // Throws on a second call, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeChatId = null;
    target.mCopyBtn = null;
    target.mBackBtn = null;
    target.mApplyId = null;

    view2131755338.setOnClickListener(null);
    view2131755338 = null;
    view2131755326.setOnClickListener(null);
    view2131755326 = null;
  }
}
