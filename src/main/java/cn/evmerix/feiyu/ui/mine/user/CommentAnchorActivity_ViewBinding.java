/*
 * Fills CommentAnchorActivity's eight view fields from its layout and routes clicks on
 * complete_btn, the only view given a listener here, to onClick. Construction must run on the UI
 * thread. unbind nulls the same eight fields, detaches that listener and clears target, so a
 * second unbind throws.
 */
package cn.evmerix.feiyu.ui.mine.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAnchorActivity_ViewBinding implements Unbinder {
  private CommentAnchorActivity target;

  private View view2131296490;

  @UiThread
  public CommentAnchorActivity_ViewBinding(CommentAnchorActivity target) {
    // Searches from the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentAnchorActivity_ViewBinding(final CommentAnchorActivity target, View source) {
    this.target = target;

    View view;
    // Finds and casts in one step; it throws if the id is missing or the view is not a
    // FlexboxLayout, and the message names the field.
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.selectorTagLayout, "field 'tagLayout'", FlexboxLayout.class);
    target.mCvAvator = Utils.findRequiredViewAsType(source, R.id.cv_avator, "field 'mCvAvator'", CircleImageView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", XLHRatingBar.class);
    target.mTvEvaluationText = Utils.findRequiredViewAsType(source, R.id.tvEvaluationText, "field 'mTvEvaluationText'", TextView.class);
    // Found without a type first because the same view both fills mCompleteBtn and receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'mCompleteBtn' and method 'onClick'");
    target.mCompleteBtn = Utils.castView(view, R.id.complete_btn, "field 'mCompleteBtn'", Button.class);
    // The view is kept so unbind can detach its listener.
    view2131296490 = view;
    // The debouncing listener filters rapid repeated taps, which limits duplicate postComment
    // calls from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvConsume = Utils.findRequiredViewAsType(source, R.id.tv_consume, "field 'mTvConsume'", TextView.class);
    target.mEditFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'mEditFeedback'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAnchorActivity target = this.target;
    // The guard makes a repeated unbind throw instead of touching a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagLayout = null;
    target.mCvAvator = null;
    target.mRatingBar = null;
    target.mTvEvaluationText = null;
    target.mCompleteBtn = null;
    target.mTvName = null;
    target.mTvConsume = null;
    target.mEditFeedback = null;

    // Detaching the listener drops its reference to the activity.
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
  }
}
