/*
 * Stand-in for the SelectSaveLocalDialog of the app's Boxing UI fork (com.bilibili.boxing_impl):
 * a dialog offering "保存到本地" (save to this device) and "取消"; choosing save closes the list
 * and hands the dialog to the OnItemListener.
 */
package com.bilibili.boxing_impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class SelectSaveLocalDialog extends DialogFragment {

    public interface OnItemListener {
        void saveImage(SelectSaveLocalDialog dialog);
    }

    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener listener) {
        onItemListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[]{"保存到本地"}, (dialog, which) -> {
                    if (onItemListener != null) onItemListener.saveImage(this);
                })
                .setNegativeButton("取消", (dialog, which) -> dismiss())
                .create();
    }
}
