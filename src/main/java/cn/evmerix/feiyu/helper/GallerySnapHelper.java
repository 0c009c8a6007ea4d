/*
 * Snaps a horizontal list so that one item's start edge lines up with the list's start padding.
 * findSnapView picks that item from the first visible position, and calculateDistanceToFinalSnap
 * returns how far to scroll to align it. Both use one OrientationHelper cached by
 * getHorizontalHelper. For layout managers that are not linear or not horizontal, findSnapView
 * falls back to LinearSnapHelper's own choice.
 */
package cn.evmerix.feiyu.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向画廊：滑动停止时让一项的左边缘对齐列表左边缘
 */
public class GallerySnapHelper extends LinearSnapHelper {
    private OrientationHelper mHorizontalHelper;
    private RecyclerView.LayoutManager mHelperLayoutManager;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            // Example: a target whose decorated start is at 40 px, with 16 px of start padding,
            // gives 24, so the content scrolls left by 24 px. The vertical distance stays 0.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
        int first = linear.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        // At the end of the list the last item is already fully shown; leave it there.
        if (linear.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            return null;
        }
        View firstView = layoutManager.findViewByPosition(first);
        // Edges are measured from the parent's left. For a 300 px wide item ending at 160 px, 160
        // >= 150 picks that item; if it ends at 100 px, the next item is picked.
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        // Snap to the first item while at least half of it is shown, otherwise to the next one.
        if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2) {
            return firstView;
        }
        return layoutManager.findViewByPosition(first + 1);
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // The helper is rebuilt whenever a different layout manager is passed in.
        if (mHorizontalHelper == null || mHelperLayoutManager != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            mHelperLayoutManager = layoutManager;
        }
        return mHorizontalHelper;
    }
}
