package cn.evmerix.feiyu.ui.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Finds what a screen shows by its text.
 */
final class Views {
    private Views() {
    }

    /** The first shown view whose text is the given one, or null. */
    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
