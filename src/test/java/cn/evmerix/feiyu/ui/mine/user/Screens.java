/*
 * Helpers that poll a screen's state: awaitLoaded waits until its base loading layout is gone, and
 * awaitDialog waits until a DialogFragment in its fragment manager has a dialog and returns that
 * fragment.
 */
package cn.evmerix.feiyu.ui.mine.user;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

/** What the screens of these tests show: their loading cover gone, the dialog they opened. */
final class Screens {
    private Screens() {
    }

    static void awaitLoaded(FragmentActivity screen) {
        TestBackend.await(() -> screen.findViewById(R.id.base_loading_layout).getVisibility() == View.GONE);
    }

    static DialogFragment awaitDialog(FragmentActivity screen) {
        DialogFragment[] shown = {null};
        TestBackend.await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // When several dialog fragments have a dialog, the last one in the list wins; the
                // array carries it out of the lambda.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) shown[0] = (DialogFragment) f;
            }
            return shown[0] != null;
        });
        return shown[0];
    }
}
