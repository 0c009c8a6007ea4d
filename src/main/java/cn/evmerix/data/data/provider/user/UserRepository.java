/*
 * Covers the account actions of the user service: lookups by phone or user name, the SMS
 * verification code, registration, password reset and change, the phone binding, WeChat login and
 * the customer-service list. Each method builds its body or query, starts the typed call through
 * UserApi, registers it for cancellation in onDestroy, and adapts it with ApiCallBack or
 * ApiListCallBack. register and the SMS form of resetPassword need the VerifyCodeBean from
 * sendVerifyCodePostBean, together with the code the user typed. WeChat login takes two steps:
 * checkLoginByWX returns the credentials, and loginByWX passes them to TokenRepository.
 */
package cn.evmerix.data.data.provider.user;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.user.AccessTokenBean;
import cn.evmerix.data.data.bean.user.BindPhoneBean;
import cn.evmerix.data.data.bean.user.BindPhoneInfoBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.bean.user.WXLoginBean;
import cn.evmerix.data.data.bean.user.postBean.ChangePasswordPostBean;
import cn.evmerix.data.data.bean.user.postBean.PostBindPhoneBean;
import cn.evmerix.data.data.bean.user.postBean.RegisterUserPostBean;
import cn.evmerix.data.data.bean.user.postBean.ResetPasswordPostBean;
import cn.evmerix.data.data.bean.user.postBean.SendVerifyCodePostBean;
import cn.evmerix.data.data.bean.user.postBean.WXLoginPostBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.provider.BaseRepository;
import cn.evmerix.data.http.api.UserApi;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.callBack.ApiCallBack;
import cn.evmerix.data.http.callBack.ApiListCallBack;

import java.util.Map;

import retrofit2.Call;

/**
 * 用户账号：注册、找回/修改密码、验证码、绑定手机、微信登录
 */
public class UserRepository extends BaseRepository {

    /**
     * Every user lookup here asks for this projection, so the answers carry the simple form of
     * UserBean.
     */
    private static final String PROJECTION_SIMPLE = "simple";

    /**
     * 手机号查用户，未注册时 data 为 null
     */
    public void getSimpleUserByPhone(String phone, DataCallBack<UserBean> callBack) {
        // The phone is passed to UserApi as given. Checking its format, if needed, is left to the
        // caller.
        Call<ApiResponseBean<UserBean>> call = UserApi.getInstance().getSimpleUserByPhone(phone, PROJECTION_SIMPLE);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(callBack));
    }

    /**
     * 用户名查用户
     */
    public void getUserByUserName(String userName, DataCallBack<UserBean> callBack) {
        Call<ApiResponseBean<UserBean>> call = UserApi.getInstance().getSimpleUserByUsername(userName, PROJECTION_SIMPLE);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(callBack));
    }

    /**
     * 发送短信验证码，返回的 id 随验证码一起提交
     */
    public void sendVerifyCodePostBean(String phone, DataCallBack<VerifyCodeBean> callBack) {
        SendVerifyCodePostBean postBean = new SendVerifyCodePostBean();
        postBean.setMobile(phone);
        // The VerifyCodeBean returned here must be kept by the caller and passed to register or
        // resetPassword later.
        Call<ApiResponseBean<VerifyCodeBean>> call = UserApi.getInstance().sendVerifyCodePostBean(postBean);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(callBack));
    }

    /**
     * 手机号注册
     */
    public void register(String phone, String password, String code, String inviteCode, VerifyCodeBean verifyCodeBean, DataCallBack<UserBean> callBack) {
        RegisterUserPostBean postBean = new RegisterUserPostBean();
        postBean.setMobile(phone);
        postBean.setPassword(password);
        postBean.setInviteCode(inviteCode);
        // The typed code and the id of the earlier send result are joined here. If verifyCodeBean
        // is null, the id stays 0.
        postBean.setUserVerifyCodeApi(verifyCodeApi(code, verifyCodeBean));
        Call<ApiResponseBean<UserBean>> call = UserApi.getInstance().registerUser(postBean);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(callBack));
    }

    /**
     * 凭短信验证码重置密码
     */
    public void resetPassword(String phone, String password, String code, VerifyCodeBean verifyCodeBean, DataCallBack<UserBean> callBack) {
        ResetPasswordPostBean postBean = new ResetPasswordPostBean();
        postBean.setMobile(phone);
        postBean.setPassword(password);
        // This overload is for a user who is not logged in and proves ownership of the phone. The
        // int overload below uses the old password instead.
        postBean.setUserVerifyCodeApi(verifyCodeApi(code, verifyCodeBean));
        Call<ApiResponseBean<UserBean>> call = UserApi.getInstance().resetPassword(postBean);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(callBack));
    }

    /**
     * 凭原密码修改登录用户的密码；用户由登录令牌确定
     */
    public void resetPassword(int userId, String oldPassword, String newPassword, DataCallBack<UserBean> callBack) {
        ChangePasswordPostBean postBean = new ChangePasswordPostBean();
        postBean.setOldPassword(oldPassword);
        postBean.setNewPassword(newPassword);
        // The body holds only the old and new passwords.
        Call<ApiResponseBean<UserBean>> call = UserApi.getInstance().changePassword(postBean);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(callBack));
    }

    /**
     * 登录用户的账号信息（是否已绑定手机）
     */
    public void bindPhoneInfo(DataCallBack<BindPhoneInfoBean> callBack) {
        Call<ApiResponseBean<BindPhoneInfoBean>> call = UserApi.getInstance().bindPhoneInfo();
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(callBack));
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(PostBindPhoneBean postBindPhoneBean, DataCallBack<BindPhoneBean> callBack) {
        // The caller builds the whole body, including the nested code record, so this method adds
        // nothing to it.
        Call<ApiResponseBean<BindPhoneBean>> call = UserApi.getInstance().bindPhone(postBindPhoneBean);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(callBack));
    }

    /**
     * 用微信授权换取登录凭证（用户名与弱密码）
     */
    public void checkLoginByWX(WXLoginPostBean wxLoginPostBean, DataCallBack<WXLoginBean> callBack) {
        // The WXLoginBean answer carries the user name and weak password that loginByWX expects
        // next.
        Call<ApiResponseBean<WXLoginBean>> call = UserApi.getInstance().checkLoginByWX(wxLoginPostBean);
        addApiCall(call);
        call.enqueue(new ApiCallBack<>(callBack));
    }

    /**
     * 以微信登录凭证获取令牌：弱密码按原样作为密码模式的密码
     */
    public void loginByWX(String userName, String weakPassword, TokenRepository tokenRepository, DataCallBack<AccessTokenBean> callBack) {
        // The call is registered in tokenRepository's own list, not in this repository's, so only
        // tokenRepository.onDestroy cancels it.
        tokenRepository.getToken(userName, weakPassword, callBack);
    }

    /**
     * 客服账号列表
     */
    public void getCustom(DataListCallBack<UserBean> callBack) {
        // Asks for page 0 with a page size of 1, filtered by the CUSTOM role, so at most one
        // account is requested.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("roles", "CUSTOM")
                .addPage(0)
                .addSize(1)
                .build();
        Call<ApiResponseListBean<UserBean>> call = UserApi.getInstance().getCustom(map);
        addApiCall(call);
        call.enqueue(new ApiListCallBack<>(callBack));
    }

    /**
     * Combines the typed code with the send id. For example, code 1234 with a VerifyCodeBean whose
     * id is 7 gives id 7 and code 1234. A new object is built on every call.
     */
    private static PostBindPhoneBean.UserVerifyCodeApiBean verifyCodeApi(String code, VerifyCodeBean verifyCodeBean) {
        PostBindPhoneBean.UserVerifyCodeApiBean verifyCodeApi = new PostBindPhoneBean.UserVerifyCodeApiBean();
        verifyCodeApi.setCode(code);
        if (verifyCodeBean != null) {
            verifyCodeApi.setId(verifyCodeBean.id);
        }
        return verifyCodeApi;
    }
}
