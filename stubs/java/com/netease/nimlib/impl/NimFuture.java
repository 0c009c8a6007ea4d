/* Part of the NetEase IM (NIM) SDK stand-in: a request result, handed to the callback when it is set. */
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public final class NimFuture<T> implements AbortableFuture<T> {
    private final int code;
    private final T result;
    private boolean aborted;

    private NimFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public static <T> NimFuture<T> success(T result) {
        return new NimFuture<>(200, result);
    }

    public static <T> NimFuture<T> failed(int code) {
        return new NimFuture<>(code, null);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null || aborted) {
            return;
        }
        if (code == 200) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
