/*
 * Small progress dialog with optional tip text. Callers chain init, which calls setOutCancel(true)
 * and sets the width to 180, and setText before the dialog is shown. convertView applies the text
 * when the view is built and keeps the layout's own text if mText is null or empty.
 */
package com.netease.nim.uikit.common.ui.widget;

import android.text.TextUtils;
import android.widget.TextView;

import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.dialog.ViewHolder;

import com.netease.nim.uikit.R;

public class ProgressBarDialog extends BaseDialog {

    private TextView mTvTip;
    private String mText;


    @Override
    public int setLayoutRes() {
        return R.layout.progressbar_fragment;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        mTvTip = (TextView) holder.getView(R.id.tv_tip);
        if (!TextUtils.isEmpty(mText)) {
            mTvTip.setText(mText);
        }
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {

    }

    public ProgressBarDialog setText(String text) {
        mText = text;
        return this;
    }

    public ProgressBarDialog init() {
        setOutCancel(true).setWidth(180);
        return this;
    }
}
