/*
 * Connects UploadVideoAndPhotoActivity's bound fields to views in its layout and routes btnNext
 * clicks to onViewClicked; unbind reverses all of it and may run only once.
 */
package cn.evmerix.feiyu.ui.mine.anchor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;

public class UploadVideoAndPhotoActivity_ViewBinding implements Unbinder {
    private UploadVideoAndPhotoActivity target;

    private View btnNextView;

    @UiThread
    public UploadVideoAndPhotoActivity_ViewBinding(UploadVideoAndPhotoActivity target) {
        // Searches the activity window's decor view for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadVideoAndPhotoActivity_ViewBinding(final UploadVideoAndPhotoActivity target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted description if btnNext is missing from the layout.
        view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
        // Kept so unbind can remove the click listener.
        btnNextView = view;
        // DebouncingOnClickListener drops taps that come in quick succession, so one press starts
        // submitVerify once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRySelectPhoto = Utils.findRequiredViewAsType(source, R.id.ry_select_photo, "field 'mRySelectPhoto'", RecyclerView.class);
        target.mRySelectVideo = Utils.findRequiredViewAsType(source, R.id.ry_select_video, "field 'mRySelectVideo'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadVideoAndPhotoActivity target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.mRySelectPhoto = null;
        target.mRySelectVideo = null;

        // Detaches the listener so the view no longer calls into the activity.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
