package cn.evmerix.feiyu.ui.recall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/** Finds what a screen shows on top of itself: dialogs and fragments added to its fragment manager. */
public final class Screens {
    private Screens() {
    }

    /** The last shown fragment of the type, looked up through child managers too; null if none. */
    public static <T> T shown(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T> T find(FragmentManager manager, Class<T> type) {
        T found = null;
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                found = type.cast(f);
            } else if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) found = inner;
            }
        }
        return found;
    }
}
