/*
 * Wraps a caller-supplied layout. setLayoutId stores the resource in the inherited layoutId field
 * and setLayoutRes returns it. convertView hands the holder and dialog to the listener, so the
 * caller binds every view itself. If no listener is set, nothing is bound.
 */
package cn.evmerix.feiyu.dialog;

import android.support.annotation.LayoutRes;

import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.dialog.ViewHolder;

/**
 * 自定义布局
 */

public class Dialog extends BaseDialog {

    private Listener mListener;

    public Dialog setListener(Listener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public int setLayoutRes() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog baseDialog) {
        if (mListener != null) {
            mListener.onListener(holder, baseDialog);
        }
    }

    /**
     * Writes the inherited field that setLayoutRes returns, so setLayoutRes reports the last value
     * stored here.
     */
    public Dialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog baseDialog) {

    }

    public interface Listener {
        void onListener(ViewHolder holder, BaseDialog baseDialog);
    }

}
