/*
 * Wires UserDetailActivity's views to its fields by id lookup under a root view and releases them
 * later. The constructor fills every field. It attaches debounced click listeners to the two chat
 * text views, which forward to target.onClick, and keeps both views so unbind can detach those
 * listeners. unbind may run once; it nulls each field the constructor filled, then clears and
 * drops both listeners.
 */
package cn.evmerix.feiyu.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;
import cn.evmerix.view.combinedView.optionView.OptionViewImpl;

public class UserDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, where it also serves as the already-unbound marker.
     */
    private UserDetailActivity target;

    /**
     * Kept only so unbind can remove the listener set on each view, since those listeners capture
     * target.
     */
    private View view2131296837;
    private View view2131296844;

    @UiThread
    public UserDetailActivity_ViewBinding(UserDetailActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the field when the id is absent
        // or has the wrong type, so a layout mismatch fails here instead of as a later
        // NullPointerException.
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvChatStatus = Utils.findRequiredViewAsType(source, R.id.tv_chat_status, "field 'mTvChatStatus'", TextView.class);
        target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
        target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
        target.mTvChatCost = Utils.findRequiredViewAsType(source, R.id.tv_chat_cost, "field 'mTvChatCost'", TextView.class);
        target.mLineView = Utils.findRequiredView(source, R.id.line_view, "field 'mLineView'");
        target.mTvConnectChance = Utils.findRequiredViewAsType(source, R.id.tv_connect_chance, "field 'mTvConnectChance'", TextView.class);
        target.mOpAge = Utils.findRequiredViewAsType(source, R.id.op_age, "field 'mOpAge'", OptionViewImpl.class);
        target.mOpHigh = Utils.findRequiredViewAsType(source, R.id.op_high, "field 'mOpHigh'", OptionViewImpl.class);
        target.mOpEmotionStatus = Utils.findRequiredViewAsType(source, R.id.op_emotion_status, "field 'mOpEmotionStatus'", OptionViewImpl.class);
        target.mOpIncome = Utils.findRequiredViewAsType(source, R.id.op_income, "field 'mOpIncome'", OptionViewImpl.class);
        target.mView1 = Utils.findRequiredView(source, R.id.view1, "field 'mView1'");
        // One lookup serves both the mTvChat field and the click handler; castView checks the type
        // after the plain lookup.
        view = Utils.findRequiredView(source, R.id.tv_chat, "field 'mTvChat' and method 'onClick'");
        target.mTvChat = Utils.castView(view, R.id.tv_chat, "field 'mTvChat'", TextView.class);
        view2131296844 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // re-enable has run on the main thread, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_avChat, "field 'mTvAvChat' and method 'onClick'");
        target.mTvAvChat = Utils.castView(view, R.id.tv_avChat, "field 'mTvAvChat'", TextView.class);
        view2131296837 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserDetailActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBg = null;
        target.mTvName = null;
        target.mTvChatStatus = null;
        target.mTvId = null;
        target.mTvLocation = null;
        target.mTvSummary = null;
        target.mTvChatCost = null;
        target.mLineView = null;
        target.mTvConnectChance = null;
        target.mOpAge = null;
        target.mOpHigh = null;
        target.mOpEmotionStatus = null;
        target.mOpIncome = null;
        target.mView1 = null;
        target.mTvChat = null;
        target.mTvAvChat = null;
        target.mLayoutBottom = null;

        // Removing the listeners drops the reference to target that each anonymous listener
        // captured.
        view2131296844.setOnClickListener(null);
        view2131296844 = null;
        view2131296837.setOnClickListener(null);
        view2131296837 = null;
    }
}
