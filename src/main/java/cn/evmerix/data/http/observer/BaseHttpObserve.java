/*
 * Base RxJava observer that turns each emitted item into `onSuccess`, or into `onError` when the
 * item is null, and routes completion to `onApiComplete`. Stream errors are sorted by message text
 * into network, password, disabled-user or generic `ApiErrorBean` errors. Each sorted branch also
 * calls `onComplete` itself, because RxJava sends no completion after an error.
 */
package cn.evmerix.data.http.observer;

import android.util.Log;

import cn.evmerix.data.http.apiBean.ApiErrorBean;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseHttpObserve<T> extends DisposableObserver<T> {
    /**
     * Matched as a substring of the error message. For example, "HTTP 400 Bad Request" selects the
     * password branch.
     */
    private String PASS_WORD_ERROR_CODE = "400";
    private String USER_FPRBID = "401";
    private String TAG = BaseHttpObserve.class.getSimpleName();
    /**
     * 成功后的回调方法
     *
     * @param t
     */
    public abstract void onSuccess(T t);


    /**
     * 请求失败
     *
     * @param error
     */
    public abstract void onError(ApiErrorBean error);

    /**
     * 请求结束后回调
     */
    public abstract void onApiComplete();

    /**
     * 回调方法
     *
     * @param t
     */
    @Override
    public final void onNext(T t) {
        // Null items go to `onError` with a fixed empty-data message, so `onSuccess` only receives
        // non-null values.
        if (t == null) {
            onError(ApiErrorBean.create("数据为空"));
        } else {
            onSuccess(t);
        }
    }

    @Override
    public final void onComplete() {
        onApiComplete();
    }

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
            } else if (message.contains(PASS_WORD_ERROR_CODE)) {
                onError(ApiErrorBean.create(-10080, "密码错误"));
                onComplete();
            } else if (message.contains(USER_FPRBID)) {
                onError(ApiErrorBean.create(401, "用户已被禁用"));
                onComplete();
            } else {
                Log.d(TAG, message);
                onError(ApiErrorBean.create(message));
                onComplete();
            }
        } catch (Exception ex) {
            // If an error callback throws, completion is still attempted once by calling
            // `onApiComplete` directly.
            Log.e(TAG, "error callback failed", ex);
            try {
                onApiComplete();
            } catch (Exception ignored) {
            }
        }
    }
}
