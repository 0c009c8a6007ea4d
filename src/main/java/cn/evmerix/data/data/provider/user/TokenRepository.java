/*
 * Gets an OAuth2 token with the password grant through TokenApi. It does not use GeneralApi,
 * because the answer is the bare token body rather than the response envelope. TokenCallBack turns
 * each outcome into DataCallBack calls, building an ApiErrorBean from the error body, from the
 * HTTP status, or from a fixed local code.
 */
package cn.evmerix.data.data.provider.user;

import android.text.TextUtils;

import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.data.data.bean.user.AccessTokenBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.provider.BaseRepository;
import cn.evmerix.data.http.api.TokenApi;
import cn.evmerix.data.http.apiBean.ApiErrorBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录令牌（OAuth2 oauth/token）
 */
public class TokenRepository extends BaseRepository {

    /**
     * 密码模式获取令牌，password 为 MD5 后的密码
     */
    public void getToken(String userName, String password, final DataCallBack<AccessTokenBean> callBack) {
        // userName and password are forwarded unchanged, and the grant type comes from the
        // TokenApi constant.
        Call<AccessTokenBean> call = TokenApi.getInstance().getToken(TokenApi.GET_TOKEN_TYPE, userName, password);
        addApiCall(call);
        call.enqueue(new TokenCallBack(callBack));
    }

    /**
     * The token answer is the bare OAuth2 body, not the envelope; an error body carries the OAuth2
     * error fields that ApiErrorBean reads.
     */
    private static class TokenCallBack implements Callback<AccessTokenBean> {
        private final DataCallBack<AccessTokenBean> callBack;

        TokenCallBack(DataCallBack<AccessTokenBean> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onResponse(Call<AccessTokenBean> call, Response<AccessTokenBean> response) {
            // Success needs both a 2xx status and a non-null body. A 2xx answer with an empty body
            // takes the error path.
            if (response.isSuccessful() && response.body() != null) {
                callBack.onSuccess(response.body());
            } else {
                ApiErrorBean errorBean = null;
                try {
                    // If errorBody is null or is not JSON for ApiErrorBean, the exception is
                    // caught and printed, and errorBean stays null.
                    errorBean = GsonUtil.jsonToBean(response.errorBody().string(), ApiErrorBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The fallback uses the HTTP status and message. A parsed body with non-empty info
                // keeps its info, but its code is replaced by the HTTP status. For example, a 401
                // whose body carries info reports code 401 with that info.
                if (errorBean == null || TextUtils.isEmpty(errorBean.getInfo())) {
                    errorBean = ApiErrorBean.create(response.code(), response.message());
                } else {
                    errorBean.setCode(response.code());
                }
                callBack.onError(errorBean);
            }
            // onComplete runs after either branch, so callers can always end loading states here.
            callBack.onComplete();
        }

        @Override
        public void onFailure(Call<AccessTokenBean> call, Throwable e) {
            e.printStackTrace();
            // A call canceled by onDestroy skips onError but still gets onComplete. Any other
            // failure reports a fixed local code and message.
            if (!call.isCanceled()) {
                callBack.onError(ApiErrorBean.create(-10090, "网络访问出现错误，请稍后重试"));
            }
            callBack.onComplete();
        }
    }
}
