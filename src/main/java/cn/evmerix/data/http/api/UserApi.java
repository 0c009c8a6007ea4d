/*
 * Declares the user endpoints: invite and distribution codes, phone binding, WeChat login,
 * verification codes, registration, password reset and change, profile edits, and user lookups by
 * id, user name or phone. One Retrofit proxy is created on the first getInstance call and reused,
 * so every call shares ApiBuild's client and its auth headers. Some requests come in both a Call
 * form and an Observable form, such as the self-info and phone lookups, so callers can use either
 * callbacks or RxJava chains.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.data.bean.host.DistUserInfoBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.bean.user.BindPhoneBean;
import cn.evmerix.data.data.bean.user.BindPhoneInfoBean;
import cn.evmerix.data.data.bean.user.InvitesCodeBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.bean.user.WXLoginBean;
import cn.evmerix.data.data.bean.user.postBean.BindInvitesCodePostBean;
import cn.evmerix.data.data.bean.user.postBean.ChangePasswordPostBean;
import cn.evmerix.data.data.bean.user.postBean.PostBindPhoneBean;
import cn.evmerix.data.data.bean.user.postBean.RegisterUserPostBean;
import cn.evmerix.data.data.bean.user.postBean.ResetPasswordPostBean;
import cn.evmerix.data.data.bean.user.postBean.SendVerifyCodePostBean;
import cn.evmerix.data.data.bean.user.postBean.UserInfoEditPostBean;
import cn.evmerix.data.data.bean.user.postBean.WXLoginPostBean;
import cn.evmerix.data.http.ApiBuild;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class UserApi {

    public static Service instance;

    public static Service getInstance() {
        if (instance == null) {
            instance = ApiBuild.getRetrofit().create(Service.class);
        }
        return instance;
    }

    public interface Service {

        @GET("logic-distribution/dist:users/findByInviteCode/{inviteCode}")
        Call<ApiResponseBean<DistUserInfoBean>> checkDistCode(@Path("inviteCode") String inviteCode);

        /**
         * Takes a single string for inUserNames yet returns a list of users.
         */
        @GET("logic-user/user:users/byUserNames")
        Call<ApiResponseListBean<UserBean>> getUserByUserName(@Query("inUserNames") String userName);

        /**
         * This is the Call form of the self-info request; bindPhoneInfoRx below sends the same GET
         * but returns an Observable.
         */
        @GET("logic-user/user:users/self/info")
        Call<ApiResponseBean<BindPhoneInfoBean>> bindPhoneInfo();
        @GET("logic-user/user:users/self/info")
        Observable<ApiResponseBean<BindPhoneInfoBean>> bindPhoneInfoRx();

        @PUT("logic-user/user:users/mobile")
        Call<ApiResponseBean<BindPhoneBean>> bindPhone(@Body PostBindPhoneBean phoneBean);

        /**
         * The WXLoginPostBean is sent as the JSON body, and the response wraps a WXLoginBean.
         */
        @POST("logic-user/third:wx-oauth/login/byToken")
        Call<ApiResponseBean<WXLoginBean>> checkLoginByWX(@Body WXLoginPostBean phoneBean);

        /**
         * Role and paging filters come from the map as query parameters.
         */
        @GET("logic-user/user:users/byRole")
        Call<ApiResponseListBean<UserBean>> getCustom(@QueryMap Map<String, String> map);

        @POST("logic-communicate/communicate:verify-code")
        Call<ApiResponseBean<VerifyCodeBean>> sendVerifyCodePostBean(@Body SendVerifyCodePostBean sendVerifyCodePostBean);

        /**
         * The trailing slash is kept in the resolved path, so the request goes to user:users/
         * rather than user:users.
         */
        @POST("logic-user/user:users/")
        Call<ApiResponseBean<UserBean>> registerUser(@Body RegisterUserPostBean registerUserPostBean);

        @PUT("logic-user/user:users/password")
        Call<ApiResponseBean<UserBean>> resetPassword(@Body ResetPasswordPostBean resetPasswordPostBean);

        /**
         * Gson leaves out null fields by default, so this PATCH sends only the fields the edit
         * bean has set; the user to edit is the id in the path.
         */
        @PATCH("logic-user/user:users/{id}")
        Call<ApiResponseBean<UserBean>> editUserInfo(@Path("id") int id, @Body UserInfoEditPostBean userInfoEditPostBean);

        @PATCH("logic-user/user:users/password")
        Call<ApiResponseBean<UserBean>> changePassword(@Body ChangePasswordPostBean changePasswordPostBean);
        /**
         * Uses the same path and body type as bindInviteCode below, and differs only in sending
         * PUT instead of PATCH.
         */
        @PUT("logic-user/user:invites")
        Call<ApiResponseBean<InvitesCodeBean>> replaceInviteCodeBind(@Body BindInvitesCodePostBean bindInvitesCodePostBean);

        @PATCH("logic-user/user:invites")
        Call<ApiResponseBean<InvitesCodeBean>> bindInviteCode(@Body BindInvitesCodePostBean bindInvitesCodePostBean);


        /**
         * projection is passed through as a query parameter, and a null projection is left off the
         * URL. The phone and user-name lookups below take the same parameter. Their paths end in a
         * slash, so the query follows it, as in mobile/?mobile=...
         */
        @GET("logic-user/user:users/{id}")
        Call<ApiResponseBean<UserBean>> getUser(@Path("id") int id, @Query("projection")String projection);

        //手机号查用户(所有用户)
        @GET("logic-user/user:users/mobile/")
        Call<ApiResponseBean<UserBean>> getSimpleUserByPhone(@Query("mobile") String mobile,@Query("projection")String projection);

        //用户名查用户(所有用户)
        @GET("logic-user/user:users/byUserName/")
        Call<ApiResponseBean<UserBean>> getSimpleUserByUsername(@Query("userName") String username,@Query("projection")String projection);

        //个人信息
        @GET("face-live-social/social:profiles/other/{id}/info")
        Observable<ApiResponseBean<SocialProfileBean>> getRxSelfInfo(@Path("id") String id);

        //手机号查询用户基本信息
        @GET("logic-user/user:users/mobile/")
        Observable<ApiResponseBean<UserBean>> getRxSimpleUserByPhone(@Query("mobile") String mobile, @Query("projection") String projection);


    }
}
