/*
 * Declares the OAuth token calls: a password grant, as a Call or an Observable, and a refresh
 * grant, all posted as form fields to oauth/token. Because that URL ends in oauth/token,
 * ApiBuild's interceptor sends the client's Basic credentials on these calls instead of a bearer
 * token, even when a user is logged in.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.data.bean.user.AccessTokenBean;
import cn.evmerix.data.http.ApiBuild;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class TokenApi {

    /**
     * These are the grant_type values for the password grant and the refresh grant.
     */
    public static final String GET_TOKEN_TYPE = "password";
    public static final String REFRESH_TOKEN_TYPE = "refresh_token";

    public static Service instance;

    public interface Service {

        @FormUrlEncoded
        @POST("oauth/token")
        Call<AccessTokenBean> getToken(@Field("grant_type") String grant_type,
                                       @Field("username") String username,
                                       @Field("password") String password);

        @FormUrlEncoded
        @POST("oauth/token")
        Observable<AccessTokenBean> getRxToken(@Field("grant_type") String grant_type,
                                               @Field("username") String username,
                                               @Field("password") String password);

        @FormUrlEncoded
        @POST("oauth/token")
        Call<AccessTokenBean> refreshToken(@Field("grant_type") String grant_type,
                                           @Field("refresh_token") String refresh_token);
    }

    public static Service getInstance() {
        if (instance == null) {
            instance = ApiBuild.getRetrofit().create(Service.class);
        }
        return instance;
    }
}
