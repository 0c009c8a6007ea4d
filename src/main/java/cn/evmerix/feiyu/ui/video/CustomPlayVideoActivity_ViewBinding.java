/*
 * Wires the playback activity's views: the source constructor looks up each required view by id,
 * casts it into the matching target field and, for back, more, star_operation, avatar_img,
 * tv_avChat and iv_gift, sets a DebouncingOnClickListener that forwards to target.onViewClicked.
 * Those six clickable views are also kept in fields of their own so that unbind, after nulling
 * every target field, can still remove their listeners. Binding happens once per created layout
 * and unbind once; a second unbind throws IllegalStateException.
 */
package cn.evmerix.feiyu.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.view.video.CustomStandardGSYVideoPlayer;

public class CustomPlayVideoActivity_ViewBinding implements Unbinder {
  private CustomPlayVideoActivity target;
  /**
   * Held apart from the target's fields because unbind nulls those first and still needs these
   * views to remove their listeners.
   */
  private View viewBack;
  private View viewMore;
  private View viewStarOperation;
  private View viewAvatarImg;
  private View viewTvAvChat;
  private View viewIvGift;

  /**
   * Binds against the activity's decor view, so setContentView must already have run.
   */
  @UiThread
  public CustomPlayVideoActivity_ViewBinding(CustomPlayVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomPlayVideoActivity_ViewBinding(final CustomPlayVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException naming the field when the id is missing
    // or of another type; the description string serves only that message.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.customWidthVideoView, "field 'mVideoView'", CustomStandardGSYVideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    viewBack = view;
    // Debouncing makes a rapid double tap reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share onViewClicked, which receives the clicked view as its
        // argument.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'onViewClicked'");
    target.mMore = Utils.castView(view, R.id.more, "field 'mMore'", ImageButton.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.star_operation, "field 'mStarOperation' and method 'onViewClicked'");
    target.mStarOperation = Utils.castView(view, R.id.star_operation, "field 'mStarOperation'", RelativeLayout.class);
    viewStarOperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLike = Utils.findRequiredViewAsType(source, R.id.like, "field 'mLike'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mIdentificationTag = Utils.findRequiredViewAsType(source, R.id.identificationTag, "field 'mIdentificationTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.avatar_img, "field 'mAvatarImg' and method 'onViewClicked'");
    target.mAvatarImg = Utils.castView(view, R.id.avatar_img, "field 'mAvatarImg'", ImageView.class);
    viewAvatarImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCbStar = Utils.findRequiredViewAsType(source, R.id.cb_star, "field 'mCbStar'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_avChat, "field 'mTvAvChat' and method 'onViewClicked'");
    target.mTvAvChat = Utils.castView(view, R.id.tv_avChat, "field 'mTvAvChat'", TextView.class);
    viewTvAvChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMessageList = Utils.findRequiredViewAsType(source, R.id.messageList, "field 'mMessageList'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_gift, "field 'mIvGift' and method 'onViewClicked'");
    target.mIvGift = Utils.castView(view, R.id.iv_gift, "field 'mIvGift'", ImageView.class);
    viewIvGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id fl_cb_layout fills the field named cb_layout.
    target.cb_layout = Utils.findRequiredViewAsType(source, R.id.fl_cb_layout, "field 'cb_layout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared first, making any later unbind fail at the
    // null check.
    CustomPlayVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mBack = null;
    target.mMore = null;
    target.mLayout = null;
    target.mStarOperation = null;
    target.mLike = null;
    target.mName = null;
    target.mIdentificationTag = null;
    target.mAvatarImg = null;
    target.mCbStar = null;
    target.mTvAvChat = null;
    target.mMessageList = null;
    target.mIvGift = null;
    target.cb_layout = null;

    // Removing the listeners drops their hold on target, which each of the anonymous listeners
    // captured.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewStarOperation.setOnClickListener(null);
    viewStarOperation = null;
    viewAvatarImg.setOnClickListener(null);
    viewAvatarImg = null;
    viewTvAvChat.setOnClickListener(null);
    viewTvAvChat = null;
    viewIvGift.setOnClickListener(null);
    viewIvGift = null;
  }
}
