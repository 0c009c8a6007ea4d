package cn.evmerix.data.http.apiBean;

import cn.evmerix.data.http.IApiResponse;

/**
 * The backend's envelope: {"success": true, "status": 0, "detail": "", "data": ...}.
 */
public class ApiResponseBean<T> implements IApiResponse {
    public boolean success;
    public int status;
    public String detail;
    public T data;

    public int getCode() {
        return status;
    }

    public String getInfo() {
        return detail == null ? "" : detail;
    }

    public T getData() {
        return data;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }
}
