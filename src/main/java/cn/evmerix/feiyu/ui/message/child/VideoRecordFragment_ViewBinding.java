/*
 * Fills VideoRecordFragment's two view fields from the inflated view and clears them again on
 * unbind; ButterKnife.bind returns this object as the fragment's Unbinder.
 */
package cn.evmerix.feiyu.ui.message.child;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;

public class VideoRecordFragment_ViewBinding implements Unbinder {
    private VideoRecordFragment target;

    @UiThread
    public VideoRecordFragment_ViewBinding(VideoRecordFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if a view is missing or has the wrong type, so the layout
        // must contain both ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131297326, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoRecordFragment target = this.target;
        // A null target means unbind has already run, so a second call throws rather than passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mRecyclerView = null;
            target.mSwipeRefreshLayout = null;
        }
    }
}
