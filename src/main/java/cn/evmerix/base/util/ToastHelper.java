/*
 * Shows short toasts from plain text, a string resource or a custom view, and each form does
 * nothing when the context is null. The text form also skips null or empty text, and every form
 * builds the toast on the application context.
 */
package cn.evmerix.base.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastHelper {

    public static void ShowToast(String content, Context context) {
        if (context == null || content == null || content.isEmpty()) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    public static void ShowToast(@StringRes int content, Context context) {
        if (context == null) {
            return;
        }
        // The resource is resolved to text first, so a resource whose text is empty shows nothing,
        // like an empty string.
        ShowToast(context.getString(content), context);
    }

    public static void ShowToast(View customView, Context context) {
        if (context == null) {
            return;
        }
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(customView);
        // Only the custom-view form centres the toast, with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
