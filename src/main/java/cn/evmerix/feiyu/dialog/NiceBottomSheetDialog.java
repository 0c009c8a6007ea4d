/*
 * Configurable bottom sheet that supplies the base bottom-dialog class with its layout,
 * default-style flag, expanded state, context and adapter through overridden getters. Each getter
 * returns a value stored by a chained setter. The inherited fields layoutId, defaultStyle,
 * mContext and mAdapter are written by those setters and read back by the getters. convertView
 * forwards the holder and this sheet to the caller's Listener for custom binding.
 */
package cn.evmerix.feiyu.dialog;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;

import cn.evmerix.base.dialog.BaseNiceBottomDialog;
import cn.evmerix.base.dialog.ViewHolder;
import cn.evmerix.feiyu.R;

/**
 * 底部菜单框
 */

public class NiceBottomSheetDialog extends BaseNiceBottomDialog {

    private boolean mExpanded;
    private Listener mListener;

    public NiceBottomSheetDialog setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    public NiceBottomSheetDialog setExpanded(boolean expanded) {
        mExpanded = expanded;
        return this;
    }

    @Override
    public int setLayoutRes() {
        return layoutId;
    }

    @Override
    public boolean setDefaultLayout() {
        return defaultStyle;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public Context setContext() {
        return mContext;
    }

    @Override
    public RecyclerView.Adapter setDefaultAdapter() {
        return this.mAdapter;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceBottomDialog dialog) {
        // Passes this instance, typed as NiceBottomSheetDialog, rather than the base-typed
        // parameter, so the listener can call this class's setters.
        if (mListener != null)
            mListener.listener(holder, this);
    }

    public NiceBottomSheetDialog setAdapter(Context context, RecyclerView.Adapter adapter) {
        this.mContext = context;
        this.mAdapter = adapter;
        return this;
    }

    /**
     * Selects the built-in default bottom-sheet layout and records whether the default style
     * applies. The int overload sets only the layout and leaves defaultStyle as it was.
     */
    public NiceBottomSheetDialog setLayoutId(boolean defaultStyle) {
        this.layoutId = R.layout.dialog_default_bottom_sheet;
        this.defaultStyle = defaultStyle;
        return this;
    }

    public NiceBottomSheetDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public interface Listener {
        void listener(ViewHolder holder, NiceBottomSheetDialog dialog);
    }
}
