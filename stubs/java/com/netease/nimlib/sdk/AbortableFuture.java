/* Stand-in for the NetEase IM (NIM) SDK: a request result that can be abandoned before it is delivered. */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
