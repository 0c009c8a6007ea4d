package cn.evmerix.data.http.apiBean;

import cn.evmerix.data.http.IApiResponse;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * The backend's envelope: {"success": true, "status": 0, "detail": "", "data": ...}.
 */
public class ApiResponseBean<T> implements IApiResponse {
    public boolean success;
    public int status;
    public String detail;
    @JsonAdapter(NullableData.class)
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

    /** Reads a null data as null whatever T is; Gson alone fails on it when T is JsonObject. */
    public static class NullableData implements TypeAdapterFactory {
        @Override
        public <A> TypeAdapter<A> create(Gson gson, TypeToken<A> type) {
            return gson.getAdapter(type);
        }
    }
}
