/*
 * Binds MainActivity's content frame, five tab buttons, their radio group and one image view. Each
 * view is looked up under a source view and assigned to the activity's field. unbind clears the
 * same eight fields and drops the target; a second unbind throws IllegalStateException.
 */
package cn.evmerix.feiyu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.view.RedPointRadioButton;

/**
 * Wires the views of MainActivity to its fields. unbind reverses every assignment made in the
 * constructor.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Without an explicit root, views are searched in the activity window's decor view, so the
        // content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field when the id is missing or
        // the view has another type.
        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
        target.mMainTab1 = Utils.findRequiredViewAsType(source, R.id.main_tab1, "field 'mMainTab1'", RedPointRadioButton.class);
        target.mMainTab2 = Utils.findRequiredViewAsType(source, R.id.main_tab2, "field 'mMainTab2'", RedPointRadioButton.class);
        target.mMainTab3 = Utils.findRequiredViewAsType(source, R.id.main_tab3, "field 'mMainTab3'", RedPointRadioButton.class);
        target.mMainTab4 = Utils.findRequiredViewAsType(source, R.id.main_tab4, "field 'mMainTab4'", RedPointRadioButton.class);
        target.mMainTab5 = Utils.findRequiredViewAsType(source, R.id.main_tab5, "field 'mMainTab5'", RedPointRadioButton.class);
        target.mMainTabRadioGroup = Utils.findRequiredViewAsType(source, R.id.main_tab_radio_group, "field 'mMainTabRadioGroup'", RadioGroup.class);
        // mIvSend is bound to the view with id iv_wave; the field name and the id differ.
        target.mIvSend = Utils.findRequiredViewAsType(source, R.id.iv_wave, "field 'mIvSend'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields are cleared makes a repeated unbind hit the check
        // above.
        this.target = null;

        target.mFlContent = null;
        target.mMainTab1 = null;
        target.mMainTab2 = null;
        target.mMainTab3 = null;
        target.mMainTab4 = null;
        target.mMainTab5 = null;
        target.mMainTabRadioGroup = null;
        target.mIvSend = null;
    }
}
