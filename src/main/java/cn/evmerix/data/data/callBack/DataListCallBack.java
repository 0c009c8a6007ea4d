/*
 * Paged-list counterpart of DataCallBack, written as an abstract class. Subclasses must implement
 * onSuccess, while onError and onComplete do nothing unless overridden.
 */
package cn.evmerix.data.data.callBack;

import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;

public abstract class DataListCallBack<T> {
    public abstract void onSuccess(ListData<T> listData);

    public void onError(ApiErrorBean errorBean) {
    }

    public void onComplete() {
    }
}
