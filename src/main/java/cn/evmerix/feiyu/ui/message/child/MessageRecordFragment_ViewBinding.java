/*
 * Keeps a reference to the fragment from construction until unbind, with the source view unused;
 * unbind clears it once, and a second call throws IllegalStateException because the reference is
 * already null.
 */
package cn.evmerix.feiyu.ui.message.child;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * MessageRecordFragment binds no views by annotation; this only keeps the unbind contract.
 */
public class MessageRecordFragment_ViewBinding implements Unbinder {
    private MessageRecordFragment target;

    @UiThread
    public MessageRecordFragment_ViewBinding(MessageRecordFragment target, View source) {
        this.target = target;
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
    }
}
