/*
 * Wraps the input method service to hide the soft keyboard. getInstances builds a new wrapper on
 * every call, and a null context or null view turns hiding into a no-op instead of an exception.
 */
package cn.evmerix.base.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard.
 */
public class InputManager {

    private final InputMethodManager mInputMethodManager;

    private InputManager(Context context) {
        mInputMethodManager = context == null ? null
                : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static InputManager getInstances(Context context) {
        return new InputManager(context);
    }

    public void hideSoftInput(View view) {
        if (mInputMethodManager != null && view != null) {
            // Hides the keyboard for the window the view is attached to; flags 0 requests a plain
            // hide.
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
