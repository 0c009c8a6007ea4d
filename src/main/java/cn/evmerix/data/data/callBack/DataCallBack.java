/*
 * Callback for a single result: onSuccess must be implemented, and onError and onComplete do
 * nothing unless overridden.
 */
package cn.evmerix.data.data.callBack;

import cn.evmerix.data.http.apiBean.ApiErrorBean;

public interface DataCallBack<T> {
    void onSuccess(T data);

    default void onError(ApiErrorBean errorBean) {
    }

    default void onComplete() {
    }
}
