/* Stand-in for the NetEase IM (NIM) SDK: the observer interface the SDK calls with events. */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
