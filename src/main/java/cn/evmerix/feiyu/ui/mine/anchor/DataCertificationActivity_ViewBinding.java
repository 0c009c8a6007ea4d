/*
 * Binds the views of the data-certification screen to fields of a DataCertificationActivity and
 * sends clicks on eleven of those views to the activity's single onViewClicked method. The
 * constructor finds each view by resource id inside a source view, casts it to the field's
 * declared type and stores it on the target. Each clickable view is also kept in a field of this
 * object, so its listener can be removed later. unbind reverses the work once: it nulls every view
 * field on the target, then detaches and drops each stored listener. After that, neither the
 * activity nor this binding points at the layout. The binding must be built on the UI thread after
 * the layout is in place, and unbind may run only once.
 */
package cn.evmerix.feiyu.ui.mine.anchor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;

import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Each instance serves one activity. Once unbind has run, target is null and a second unbind
 * throws, so the instance cannot be used again.
 */
public class DataCertificationActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. The constructor sets it and unbind clears it, and
   * unbind also uses it to tell whether the bindings are still live.
   */
  private DataCertificationActivity target;

  /**
   * Holds the height selector so unbind can detach its click listener. The view fields below do
   * the same for the other clickable views, because unbind nulls the target's copies before it
   * reaches the listeners.
   */
  private View view2131755355;

  private View view2131755766;

  private View view2131755774;

  private View view2131755779;

  private View view2131755782;

  private View view2131755785;

  private View view2131755795;

  private View view2131755797;

  private View view2131755665;

  private View view2131755800;

  private View view2131755804;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole activity layout.
   * If this runs before the content view is set, the required lookups fail.
   */
  @UiThread
  public DataCertificationActivity_ViewBinding(DataCertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so a caller can bind against any view tree that holds all the listed
   * ids. Every lookup here is required: a missing id, or a view of an unexpected type, stops the
   * binding with an exception whose text names the field. Fields assigned before the failing
   * lookup stay set on the target.
   */
  @UiThread
  public DataCertificationActivity_ViewBinding(final DataCertificationActivity target,
      View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener. The view
    // is found untyped first, then cast for the field, then given its listener.
    View view;
    // The quoted description is used only in the error message, when the id is absent or the view
    // has the wrong type.
    target.mEditNickname = Utils.findRequiredViewAsType(source, R.id.editNickname, "field 'mEditNickname'", EditText.class);
    target.ivUserImg = Utils.findRequiredViewAsType(source, R.id.ivUserImg, "field 'ivUserImg'", ImageView.class);
    target.ivAddImg = Utils.findRequiredViewAsType(source, R.id.ivAddImg, "field 'ivAddImg'", ImageView.class);
    // The description names both the field and the method because one lookup serves both, so a
    // failure reports which binding needed the view.
    view = Utils.findRequiredView(source, R.id.rl_select_height, "field 'mRlSelectHeight' and method 'onViewClicked'");
    target.mRlSelectHeight = Utils.castView(view, R.id.rl_select_height, "field 'mRlSelectHeight'", FrameLayout.class);
    // Kept here instead of being read back from the target, because unbind clears the target's
    // field before it removes this listener.
    view2131755355 = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor forwards the clicked view to the same target method,
        // so the activity must tell the sources apart by view id. For example, a tap on the view
        // at R.id.btn_next calls onViewClicked with mBtnNext.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAddImgLayout, "field 'mRlAddImgLayout' and method 'onViewClicked'");
    target.mRlAddImgLayout = Utils.castView(view, R.id.rlAddImgLayout, "field 'mRlAddImgLayout'", RelativeLayout.class);
    view2131755766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get no listener. findRequiredViewAsType does the lookup and the cast in one
    // call.
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mEdSelectHeight = Utils.findRequiredViewAsType(source, R.id.ed_select_height, "field 'mEdSelectHeight'", EditText.class);
    target.mImage1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'mImage1'", ImageView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
    target.mEdSelectWeight = Utils.findRequiredViewAsType(source, R.id.ed_select_weight, "field 'mEdSelectWeight'", EditText.class);
    // The weight selector follows the same steps as the height selector: required lookup, cast
    // into the field, stored reference, forwarding listener.
    view = Utils.findRequiredView(source, R.id.rl_select_weight, "field 'mRlSelectWeight' and method 'onViewClicked'");
    target.mRlSelectWeight = Utils.castView(view, R.id.rl_select_weight, "field 'mRlSelectWeight'", FrameLayout.class);
    view2131755774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEdSelectConstellation = Utils.findRequiredViewAsType(source, R.id.ed_select_constellation, "field 'mEdSelectConstellation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_select_constellation, "field 'mRlSelectConstellation' and method 'onViewClicked'");
    target.mRlSelectConstellation = Utils.castView(view, R.id.rl_select_constellation, "field 'mRlSelectConstellation'", FrameLayout.class);
    view2131755779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEdSelectVocation = Utils.findRequiredViewAsType(source, R.id.ed_select_vocation, "field 'mEdSelectVocation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_select_vocation, "field 'mRlSelectVocation' and method 'onViewClicked'");
    target.mRlSelectVocation = Utils.castView(view, R.id.rl_select_vocation, "field 'mRlSelectVocation'", FrameLayout.class);
    view2131755782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEdSelectAddress = Utils.findRequiredViewAsType(source, R.id.ed_select_address, "field 'mEdSelectAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_select_address, "field 'mRlSelectAddress' and method 'onViewClicked'");
    target.mRlSelectAddress = Utils.castView(view, R.id.rl_select_address, "field 'mRlSelectAddress'", FrameLayout.class);
    view2131755785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEditWeChatNum = Utils.findRequiredViewAsType(source, R.id.editWeChatNum, "field 'mEditWeChatNum'", EditText.class);
    target.mLlUserLabel = Utils.findRequiredViewAsType(source, R.id.ll_user_label, "field 'mLlUserLabel'", LinearLayout.class);
    // Bound as TagFlowLayout, so the layout must declare that class or a subclass at this id, or
    // the cast fails.
    target.mRyUserLabel = Utils.findRequiredViewAsType(source, R.id.ry_user_label, "field 'mRyUserLabel'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_user_label, "field 'mTvAddUserLabel' and method 'onViewClicked'");
    target.mTvAddUserLabel = Utils.castView(view, R.id.tv_add_user_label, "field 'mTvAddUserLabel'", TextView.class);
    view2131755795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlSpecialtyLabel = Utils.findRequiredViewAsType(source, R.id.ll_specialty_label, "field 'mLlSpecialtyLabel'", LinearLayout.class);
    // The field mRySpecialtyLabel is bound to the id tl_specialty_label. The field name and the id
    // name differ, so search by the id when editing the layout.
    target.mRySpecialtyLabel = Utils.findRequiredViewAsType(source, R.id.tl_specialty_label, "field 'mRySpecialtyLabel'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_specialty_label, "field 'mTvAddSpecialtyLabel' and method 'onViewClicked'");
    target.mTvAddSpecialtyLabel = Utils.castView(view, R.id.tv_add_specialty_label, "field 'mTvAddSpecialtyLabel'", TextView.class);
    view2131755797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlWorkHistory = Utils.findRequiredViewAsType(source, R.id.ll_work_history, "field 'mLlWorkHistory'", LinearLayout.class);
    target.mEdWorkHistory = Utils.findRequiredViewAsType(source, R.id.ed_work_history, "field 'mEdWorkHistory'", EditText.class);
    // The next button uses the same forwarding listener as the selectors. What a tap on it does is
    // decided in the activity's onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    view2131755665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlHeight = Utils.findRequiredViewAsType(source, R.id.rl_height, "field 'mRlHeight'", RelativeLayout.class);
    target.mImage2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'mImage2'", ImageView.class);
    target.mRlWeight = Utils.findRequiredViewAsType(source, R.id.rl_weight, "field 'mRlWeight'", RelativeLayout.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
    target.mImage3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'mImage3'", ImageView.class);
    target.mRlConstellation = Utils.findRequiredViewAsType(source, R.id.rl_constellation, "field 'mRlConstellation'", RelativeLayout.class);
    target.mText4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'mText4'", TextView.class);
    target.mImage4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'mImage4'", ImageView.class);
    target.mRlVocation = Utils.findRequiredViewAsType(source, R.id.rl_vocation, "field 'mRlVocation'", RelativeLayout.class);
    target.mText6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'mText6'", TextView.class);
    target.mEdEducationalBackground = Utils.findRequiredViewAsType(source, R.id.ed_educational_background, "field 'mEdEducationalBackground'", EditText.class);
    target.mImage6 = Utils.findRequiredViewAsType(source, R.id.image6, "field 'mImage6'", ImageView.class);
    // For educational background, the clickable area is the FrameLayout at
    // fl_educational_background. The RelativeLayout at rl_educational_background, bound just
    // below, is only a field.
    view = Utils.findRequiredView(source, R.id.fl_educational_background, "field 'mFlEducationalBackground' and method 'onViewClicked'");
    target.mFlEducationalBackground = Utils.castView(view, R.id.fl_educational_background, "field 'mFlEducationalBackground'", FrameLayout.class);
    view2131755800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlEducationalBackground = Utils.findRequiredViewAsType(source, R.id.rl_educational_background, "field 'mRlEducationalBackground'", RelativeLayout.class);
    target.mText7 = Utils.findRequiredViewAsType(source, R.id.text7, "field 'mText7'", TextView.class);
    target.mEdGoodAt = Utils.findRequiredViewAsType(source, R.id.ed_good_at, "field 'mEdGoodAt'", EditText.class);
    target.mImage7 = Utils.findRequiredViewAsType(source, R.id.image7, "field 'mImage7'", ImageView.class);
    target.mRlGoodAt = Utils.findRequiredViewAsType(source, R.id.rl_good_at, "field 'mRlGoodAt'", RelativeLayout.class);
    target.mText5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'mText5'", TextView.class);
    target.mImage5 = Utils.findRequiredViewAsType(source, R.id.image5, "field 'mImage5'", ImageView.class);
    target.mRlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'mRlAddress'", RelativeLayout.class);
    // These two are bound as plain View with no cast, so any view type at these ids is accepted.
    target.mUserLabelLines = Utils.findRequiredView(source, R.id.user_label_lines, "field 'mUserLabelLines'");
    target.mSpecialtyLabelLines = Utils.findRequiredView(source, R.id.specialty_label_lines, "field 'mSpecialtyLabelLines'");
    // The last clickable view. Like the others, its listener is removed in unbind.
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'mIvDelete' and method 'onViewClicked'");
    target.mIvDelete = Utils.castView(view, R.id.ivDelete, "field 'mIvDelete'", ImageView.class);
    view2131755804 = view;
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
    DataCertificationActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as released while the rest of
    // the method works through the local copy.
    this.target = null;

    // Nulling each field lets the view tree be collected even if the activity object stays alive.
    // Any activity code that reads these fields afterward sees null.
    target.mEditNickname = null;
    target.ivUserImg = null;
    target.ivAddImg = null;
    target.mRlSelectHeight = null;
    target.mRlAddImgLayout = null;
    target.mText1 = null;
    target.mEdSelectHeight = null;
    target.mImage1 = null;
    target.mText2 = null;
    target.mEdSelectWeight = null;
    target.mRlSelectWeight = null;
    target.mEdSelectConstellation = null;
    target.mRlSelectConstellation = null;
    target.mEdSelectVocation = null;
    target.mRlSelectVocation = null;
    target.mEdSelectAddress = null;
    target.mRlSelectAddress = null;
    target.mEditWeChatNum = null;
    target.mLlUserLabel = null;
    target.mRyUserLabel = null;
    target.mTvAddUserLabel = null;
    target.mLlSpecialtyLabel = null;
    target.mRySpecialtyLabel = null;
    target.mTvAddSpecialtyLabel = null;
    target.mLlWorkHistory = null;
    target.mEdWorkHistory = null;
    target.mBtnNext = null;
    target.mRlHeight = null;
    target.mImage2 = null;
    target.mRlWeight = null;
    target.mText3 = null;
    target.mImage3 = null;
    target.mRlConstellation = null;
    target.mText4 = null;
    target.mImage4 = null;
    target.mRlVocation = null;
    target.mText6 = null;
    target.mEdEducationalBackground = null;
    target.mImage6 = null;
    target.mFlEducationalBackground = null;
    target.mRlEducationalBackground = null;
    target.mText7 = null;
    target.mEdGoodAt = null;
    target.mImage7 = null;
    target.mRlGoodAt = null;
    target.mText5 = null;
    target.mImage5 = null;
    target.mRlAddress = null;
    target.mUserLabelLines = null;
    target.mSpecialtyLabelLines = null;
    target.mIvDelete = null;

    // Removing the listener drops the anonymous class that refers to target, so these views no
    // longer keep the activity reachable. The stored reference is then cleared, and each of the
    // eleven clickable views is handled the same way.
    view2131755355.setOnClickListener(null);
    view2131755355 = null;
    view2131755766.setOnClickListener(null);
    view2131755766 = null;
    view2131755774.setOnClickListener(null);
    view2131755774 = null;
    view2131755779.setOnClickListener(null);
    view2131755779 = null;
    view2131755782.setOnClickListener(null);
    view2131755782 = null;
    view2131755785.setOnClickListener(null);
    view2131755785 = null;
    view2131755795.setOnClickListener(null);
    view2131755795 = null;
    view2131755797.setOnClickListener(null);
    view2131755797 = null;
    view2131755665.setOnClickListener(null);
    view2131755665 = null;
    view2131755800.setOnClickListener(null);
    view2131755800 = null;
    view2131755804.setOnClickListener(null);
    // After this line the binding holds no reference to any view or to the activity.
    view2131755804 = null;
  }
}
