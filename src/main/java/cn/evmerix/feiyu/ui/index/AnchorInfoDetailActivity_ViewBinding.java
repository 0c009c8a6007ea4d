/*
 * Binds the views of an AnchorInfoDetailActivity layout onto the activity's fields, wires three
 * clickable views to its onClick, and undoes all of this in unbind. The one-argument constructor
 * passes the window's decor view to the two-argument one as the search root. Every lookup is
 * required: a missing id or a view of the wrong type makes the Utils call throw, and the quoted
 * field name appears in that message. The three clickable views are also kept in fields so unbind
 * can detach their listeners. Unbind clears target first, so a second call fails at once.
 */
package cn.evmerix.feiyu.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;

import com.example.xlhratingbar_lib.XLHRatingBar;

/**
 * 主播详情界面
 */
public class AnchorInfoDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; it becomes null once unbind has run, and that null is
     * the sign that the bindings are gone.
     */
    private AnchorInfoDetailActivity target;

    /**
     * Views that were given click listeners, kept only so unbind can remove those listeners again;
     * all three are null after unbind.
     */
    private View view7f090525;
    private View view7f0904ff;
    private View view7f0904f2;

    @UiThread
    public AnchorInfoDetailActivity_ViewBinding(AnchorInfoDetailActivity target) {
        // Searching from the decor view covers the whole window, so the views are only found if
        // the activity's layout has already been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnchorInfoDetailActivity_ViewBinding(final AnchorInfoDetailActivity target, View source) {
        this.target = target;

        View view;
        // The quoted string only feeds the exception message, raised when the id is absent or the
        // view is not an ImageView.
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
        target.mMTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mMTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        // Clickable views are first found untyped and then cast, and that same View reference is
        // stored so unbind can clear its listener later.
        view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'onClick'");
        target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
        view7f090525 = view;
        // DebouncingOnClickListener ignores clicks that follow another one too closely, so a burst
        // of taps reaches onClick once. All three views share the activity's single onClick, which
        // has to tell them apart by the view it is given.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_chat, "field 'mTvChat' and method 'onClick'");
        target.mTvChat = Utils.castView(view, R.id.tv_chat, "field 'mTvChat'", TextView.class);
        view7f0904ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_avChat, "field 'mTvAvChat' and method 'onClick'");
        target.mTvAvChat = Utils.castView(view, R.id.tv_avChat, "field 'mTvAvChat'", TextView.class);
        view7f0904f2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining views are plain field bindings with no listeners, so unbind only has to
        // null them.
        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
        target.mCvAvatar = Utils.findRequiredViewAsType(source, R.id.cv_avatar, "field 'mCvAvatar'", ImageView.class);
        target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", XLHRatingBar.class);
        target.mTvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'mTvCost'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mCodLayout = Utils.findRequiredViewAsType(source, R.id.codLayout, "field 'mCodLayout'", CoordinatorLayout.class);
        target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
        target.mTvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'mTvFans'", TextView.class);
        target.mTvConnectOdds = Utils.findRequiredViewAsType(source, R.id.tv_connect_odds, "field 'mTvConnectOdds'", TextView.class);
        target.mTvChatStatus = Utils.findRequiredViewAsType(source, R.id.tv_chatStatus, "field 'mTvChatStatus'", TextView.class);
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
        target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
        target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnchorInfoDetailActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so this binder counts as unbound even if a later
        // step throws.
        this.target = null;

        // Nulling the activity's fields removes its references to the bound views.
        target.mIvBg = null;
        target.mTvName = null;
        target.mTvSummary = null;
        target.mMTabLayout = null;
        target.mViewPager = null;
        target.mTvFollow = null;
        target.mTvChat = null;
        target.mTvAvChat = null;
        target.mTopLayout = null;
        target.mCvAvatar = null;
        target.mTvLevel = null;
        target.mRatingBar = null;
        target.mTvCost = null;
        target.mToolbar = null;
        target.mCollapsingToolbarLayout = null;
        target.mAppBarLayout = null;
        target.mCodLayout = null;
        target.mTvShare = null;
        target.mTvFans = null;
        target.mTvConnectOdds = null;
        target.mTvChatStatus = null;
        target.mLayoutBottom = null;
        target.mTvScore = null;
        target.mTvAge = null;
        target.mTvId = null;

        // Listeners are removed from the views themselves because each anonymous listener holds
        // the final target; the stored references are dropped afterwards.
        view7f090525.setOnClickListener(null);
        view7f090525 = null;
        view7f0904ff.setOnClickListener(null);
        view7f0904ff = null;
        view7f0904f2.setOnClickListener(null);
        view7f0904f2 = null;
    }
}
