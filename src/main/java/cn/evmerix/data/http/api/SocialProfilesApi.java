/*
 * Declares the Retrofit service that fetches the user's most recent host-certification application
 * and most recent expert-host application, each wrapped in the backend envelope. The service
 * object is created from ApiBuild's Retrofit on first use and cached in the public static field.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.data.bean.socialProfile.ApplyCertificateRecordBean;
import cn.evmerix.data.data.bean.socialProfile.ApplySpecialtyRecordBean;
import cn.evmerix.data.http.ApiBuild;
import cn.evmerix.data.http.apiBean.ApiResponseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * 社交资料：主播认证、专家申请记录
 */
public class SocialProfilesApi {

    public static Service instance;

    /**
     * Later calls return the cached object, and assigning instance directly replaces what every
     * caller gets.
     */
    public static Service getInstance() {
        if (instance == null) {
            instance = ApiBuild.getRetrofit().create(Service.class);
        }
        return instance;
    }

    public interface Service {

        //最近一次认证主播申请
        @GET("face-live-social/social:host-auth-applies/recent-apply")
        Observable<ApiResponseBean<ApplyCertificateRecordBean>> certifiedApplicationRecord();

        //最近一次专家主播申请
        @GET("face-live-social/social:host-expert-applies/recent-apply")
        Observable<ApiResponseBean<ApplySpecialtyRecordBean>> specialtyApplicationRecord();
    }
}
