package cn.evmerix.data.http.observer;

import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseBean;

import io.reactivex.observers.DisposableObserver;

/**
 * 接口响应观察者，按 isSuccess 分发成功或失败回调
 *
 * @param <T>
 */
public abstract class BaseApiHttpObserver<T> extends DisposableObserver<ApiResponseBean<T>> {


    /**
     * 成功回调
     *
     * @param data
     */

    public abstract void onSuccess(T data);


    /**
     * 请求失败
     */
    public abstract void onError(ApiErrorBean error);


    /**
     * 请求完成
     */

    public abstract void onApiComplete();

    @Override
    public final void onNext(ApiResponseBean<T> value) {
        // A failed envelope becomes onError(ApiErrorBean). The stream itself continues.
        if (value.isSuccess()) {
            onSuccess(value.getData());
        } else {
            onError(ApiErrorBean.create(value.getCode(), value.getInfo()));
        }
    }

    @Override
    public final void onComplete() {
        onApiComplete();
    }

    /**
     * RxJava does not call onComplete after onError, so it is called here by hand. Closed or
     * cancelled requests complete without an error. A null message is reported as an error.
     */
    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        try {
            if (message.contains("Failed to connect to")) {
                onError(ApiErrorBean.create(-10090, "网络访问出现错误，请稍后重试"));
                onComplete();
            } else if (message.contains("Socket closed") || message.contains("Canceled")) {
                onComplete();
            } else if (message.contains("Unable to resolve host")) {
                onError(ApiErrorBean.create(-10090, "网络访问出现错误，请稍后重试"));
                onComplete();
            } else {
                onError(ApiErrorBean.create(message));
                onComplete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                onComplete();
            } catch (Exception ignored) {
            }
        }
    }
}
