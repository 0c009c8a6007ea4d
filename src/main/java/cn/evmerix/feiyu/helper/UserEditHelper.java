/*
 * Shows single-choice pickers for profile editing and reports each pick through
 * SingleItemDialogListener. One lists a string-array resource without its first entry in a
 * dismiss-on-tap dialog; the other lists a caller-supplied array in a NumberPickDialog.
 */
package cn.evmerix.feiyu.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.evmerix.feiyu.view.numberPickDialog.NumberPickDialog;

/**
 * 用户编辑资料辅助类
 */

public class UserEditHelper {
    public static void showSingleChooseDialog(Context context, int resId, final int selected, final
    SingleItemDialogListener listener) {
        String[] stringArray = context.getResources().getStringArray(resId);
        // Drops entry 0 of the resource array; an empty resource array makes the length -1 and
        // throws NegativeArraySizeException.
        final String[] copyOfStringArray = new String[stringArray.length - 1];

        for (int i = 0; i < copyOfStringArray.length; i++) {
            copyOfStringArray[i] = stringArray[i + 1];
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // selected counts from 1 to match the full resource array: selected 3 checks shown index
        // 2, which is resource entry 3, and selected 0 gives -1, which leaves nothing checked.
        builder.setSingleChoiceItems(copyOfStringArray, selected - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which + 1 maps the shown index back to the resource index, so the listener gets
                // the same numbering as selected.
                listener.select(which + 1, copyOfStringArray[which]);

                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static void showSingleNumberPickChooseDialog(Context context, final String[] items,
                                                        final int selected, String title, final
                                                        SingleItemDialogListener listener) {
        // Because the dialog and listener use this copy, later changes to the caller's array don't
        // reach them.
        final String[] copyOfStringArray = new String[items.length];

        for (int i = 0; i < copyOfStringArray.length; i++) {
            copyOfStringArray[i] = items[i];
        }

        // selected 0 and 1 both start on index 0; any other selected n starts on index n - 1.
        int position = 0;
        if (selected != 0) {
            position = selected -1;
        }

        new NumberPickDialog(context)
                .setDisplayedValues(copyOfStringArray)
                .setMinValue(0)
                .setMaxValue(copyOfStringArray.length - 1)
                .setListener(new NumberPickDialog.Listener() {
                    @Override
                    public void onPick(int value) {
                        // The position passed on is the 0-based picker index, unlike
                        // showSingleChooseDialog, which adds one.
                        listener.select(value, copyOfStringArray[value]);
                    }
                })
                .setTitle(title)
                .setDefaultValue(position)
                .show();
    }

    public interface SingleItemDialogListener {
        void select(int position, String item);
    }
}
