/*
 * Caches the child views of one root by id. getView searches the tree on the first request and
 * stores the result, so later calls skip the lookup. setTxt and setOnClickListener both go through
 * that cache.
 */
package cn.evmerix.base.dialog;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder {

    private SparseArray<View> views;
    private View convertView;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        this.views = new SparseArray<>();
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A null result is stored too, but the next call reads it as a miss and searches
            // again.
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong type throws ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public void setTxt(@IdRes int resId, String txt) {
        View view = getView(resId);
        // A view that is not a TextView is left unchanged, with no error.
        if (view instanceof TextView) {
            ((TextView) view).setText(txt);
        }

    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
