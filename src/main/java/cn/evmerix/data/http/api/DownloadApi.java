/*
 * Exposes a Retrofit service that streams a file from any absolute URL. The service is built on
 * first use from ApiBuild's Retrofit and then reused.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.http.ApiBuild;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 文件下载
 */
public class DownloadApi {

    public static Service instance;

    public static Service getInstance() {
        if (instance == null) {
            instance = ApiBuild.getRetrofit().create(Service.class);
        }
        return instance;
    }

    public interface Service {

        @Streaming
        @GET
        Observable<ResponseBody> downloadFileRx(@Url String url);
    }
}
