/*
 * Assigns UserLevelActivity's four bound view fields from its layout and clears them again on
 * unbind, which may run only once.
 */
package cn.evmerix.feiyu.ui.mine.anchor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserLevelActivity_ViewBinding implements Unbinder {
    private UserLevelActivity target;

    @UiThread
    public UserLevelActivity_ViewBinding(UserLevelActivity target) {
        // Searches the activity window's decor view for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserLevelActivity_ViewBinding(UserLevelActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field description if the id is missing or the view
        // has another type.
        target.cvAvator = Utils.findRequiredViewAsType(source, R.id.cvAvator, "field 'cvAvator'", CircleImageView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
        target.tvExperience = Utils.findRequiredViewAsType(source, R.id.tvExperience, "field 'tvExperience'", TextView.class);
        target.pbExperienceBar = Utils.findRequiredViewAsType(source, R.id.pbExperienceBar, "field 'pbExperienceBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserLevelActivity target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cvAvator = null;
        target.tvLevel = null;
        target.tvExperience = null;
        target.pbExperienceBar = null;
    }
}
