/* Stand-in for the NetEase IM (NIM) SDK: the pending result of a request; the callback set on it receives the outcome. */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
