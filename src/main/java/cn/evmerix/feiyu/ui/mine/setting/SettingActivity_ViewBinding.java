/*
 * Finds each view the settings screen declares by id, stores it in the activity's fields, and
 * routes clicks on the eight clickable rows to the activity's single onViewClicked handler.
 * Binding happens entirely in the constructor, and unbind reverses it. Each listener is a
 * DebouncingOnClickListener, which ignores further clicks until the main thread re-enables it, so
 * a quick double tap starts only one action. Clickable views are also kept in this object's fields
 * so that unbind can detach their listeners. The cache-size label and the image are not clickable,
 * so only their activity fields are set.
 */
package cn.evmerix.feiyu.ui.mine.setting;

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

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private SettingActivity target;

    /**
     * Each of these eight fields holds a view that was given a click listener, kept only so unbind
     * can remove that listener.
     */
    private View clearCacheView;
    private View rlUserAgreementView;
    private View rlContactUsView;
    private View rlAccountSecurityView;
    private View rlAnchorProtocolView;
    private View rlAboutFeiyuView;
    private View tvLogOutView;
    private View rlBlackListView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // hierarchy can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent; the description string names the field and method in the
        // error message.
        view = Utils.findRequiredView(source, R.id.clear_cache, "field 'mClearCache' and method 'onViewClicked'");
        // Throws if the found view is not a RelativeLayout.
        target.mClearCache = Utils.castView(view, R.id.clear_cache, "field 'mClearCache'", RelativeLayout.class);
        clearCacheView = view;
        // The listener captures target, so the view keeps a reference to the activity until unbind
        // removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Not clickable, so the view is found and cast in one call and not stored here.
        target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'mCacheSize'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlUserAgreement, "field 'mRlUserAgreement' and method 'onViewClicked'");
        target.mRlUserAgreement = Utils.castView(view, R.id.rlUserAgreement, "field 'mRlUserAgreement'", RelativeLayout.class);
        rlUserAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlContactUs, "field 'mRlContactUs' and method 'onViewClicked'");
        target.mRlContactUs = Utils.castView(view, R.id.rlContactUs, "field 'mRlContactUs'", RelativeLayout.class);
        rlContactUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_account_security, "field 'mRlAccountSecurity' and method 'onViewClicked'");
        target.mRlAccountSecurity = Utils.castView(view, R.id.rl_account_security, "field 'mRlAccountSecurity'", RelativeLayout.class);
        rlAccountSecurityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlAnchorProtocol, "field 'mRlAnchorProtocol' and method 'onViewClicked'");
        target.mRlAnchorProtocol = Utils.castView(view, R.id.rlAnchorProtocol, "field 'mRlAnchorProtocol'", RelativeLayout.class);
        rlAnchorProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about_feiyu, "field 'mRlAboutFeiyu' and method 'onViewClicked'");
        target.mRlAboutFeiyu = Utils.castView(view, R.id.rl_about_feiyu, "field 'mRlAboutFeiyu'", RelativeLayout.class);
        rlAboutFeiyuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logOut, "field 'mTvLogOut' and method 'onViewClicked'");
        target.mTvLogOut = Utils.castView(view, R.id.tv_logOut, "field 'mTvLogOut'", TextView.class);
        tvLogOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Another non-clickable view, bound the same way as mCacheSize.
        target.mImg3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'mImg3'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_black_list, "field 'mRlBlackList' and method 'onViewClicked'");
        target.mRlBlackList = Utils.castView(view, R.id.rl_black_list, "field 'mRlBlackList'", RelativeLayout.class);
        rlBlackListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second call to unbind throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeat call hits the check above even though the views below are
        // still being released.
        this.target = null;

        // Nulls every bound field in the activity; code reading these fields after unbind sees
        // null.
        target.mClearCache = null;
        target.mCacheSize = null;
        target.mRlUserAgreement = null;
        target.mRlContactUs = null;
        target.mRlAccountSecurity = null;
        target.mRlAnchorProtocol = null;
        target.mRlAboutFeiyu = null;
        target.mTvLogOut = null;
        target.mImg3 = null;
        target.mRlBlackList = null;

        // Detaching each listener drops the views' references to the anonymous listeners, which in
        // turn hold the activity.
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        rlUserAgreementView.setOnClickListener(null);
        rlUserAgreementView = null;
        rlContactUsView.setOnClickListener(null);
        rlContactUsView = null;
        rlAccountSecurityView.setOnClickListener(null);
        rlAccountSecurityView = null;
        rlAnchorProtocolView.setOnClickListener(null);
        rlAnchorProtocolView = null;
        rlAboutFeiyuView.setOnClickListener(null);
        rlAboutFeiyuView = null;
        tvLogOutView.setOnClickListener(null);
        tvLogOutView = null;
        rlBlackListView.setOnClickListener(null);
        rlBlackListView = null;
    }
}
