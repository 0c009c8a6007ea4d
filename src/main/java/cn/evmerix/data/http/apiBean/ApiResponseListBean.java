package cn.evmerix.data.http.apiBean;

/**
 * The envelope of a page: its data is a {@link ListData}.
 */
public class ApiResponseListBean<T> extends ApiResponseBean<ListData<T>> {
}
