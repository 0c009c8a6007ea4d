/*
 * Declares the withdrawal, account, money-flow and credit endpoints behind one Retrofit proxy that
 * is created lazily. Because the proxy comes from ApiBuild.getRetrofit, every request goes through
 * the shared client and carries its auth and device headers. Most methods return a Call to enqueue
 * or execute, while getAccount returns an Observable through the RxJava2 adapter. Paged endpoints
 * take page and size query parameters, and each response is wrapped in ApiResponseBean or
 * ApiResponseListBean.
 */
package cn.evmerix.data.http.api;

import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.accountInfo.AccountBean;
import cn.evmerix.data.data.bean.accountInfo.AccountFlowsBean;
import cn.evmerix.data.data.bean.accountInfo.IntergalBean;
import cn.evmerix.data.data.bean.accountInfo.IntergalFlowsBean;
import cn.evmerix.data.data.bean.accountInfo.WithdrawBankBean;
import cn.evmerix.data.data.bean.accountInfo.WithdrawChannelBean;
import cn.evmerix.data.data.bean.accountInfo.WithdrawConfigBean;
import cn.evmerix.data.data.bean.accountInfo.postBean.WithdrawApplyPostBean;
import cn.evmerix.data.data.bean.user.WithdrawBean;
import cn.evmerix.data.http.ApiBuild;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 账户
 */
public class AccountApi {
    /**
     * Creates the proxy on first use and returns the same one afterwards; the Retrofit instance it
     * comes from is itself cached.
     */
    public static Service getInstance() {
        if (instance == null) {
            instance = ApiBuild.getRetrofit().create(AccountApi.Service.class);
        }
        return instance;
    }

    public static Service instance;


    public interface Service {

        //提现部分
        @GET("logic-user-money/withdraw:banks")
        Call<ApiResponseListBean<WithdrawBankBean>> getWithdrawBanks(@Query("status") boolean status, @Query("page") int page, @Query("size") int limit);

        /**
         * The boolean status is sent as the text true or false, and the int named limit goes out
         * as the size parameter.
         */
        @GET("logic-user-money/withdraw:channels")
        Call<ApiResponseListBean<WithdrawChannelBean>> getWithdrawChannels(@Query("status") boolean status, @Query("page") int page, @Query("size") int limit);

        @GET("logic-user-money/withdraw:configs")
        Call<ApiResponseListBean<WithdrawConfigBean>> getWithdrawConfigs(@Query("page") int page, @Query("size") int limit);

        /**
         * Filters and paging come entirely from the map, whose keys and values are each added as a
         * query parameter.
         */
        @GET("logic-user-money/withdraw:applys/byUserId")
        Call<ApiResponseListBean<WithdrawBean>> withdrawRecordList(@QueryMap Map<String, String> map);

        /**
         * The Gson converter serialises the post bean to JSON as the request body.
         */
        @POST("logic-user-money/withdraw:applys")
        Call<ApiResponseBean<EmptyBean>> withdrawApply(@Body WithdrawApplyPostBean withdrawApplyPostBean);

        //账户部分
        @GET("logic-transaction/account:accounts/self/account")
        Observable<ApiResponseBean<AccountBean>> getAccount();

        @GET("logic-user-money/money:moneys/findByUserId")
        Call<ApiResponseBean<AccountBean>> getAccountInfo(@Query("userId") int id);

        @GET("logic-user-money/money:money-flows")
        Call<ApiResponseListBean<AccountFlowsBean>> getAccountFlowsInfo(@Query("page") int page, @Query("size") int limit, @Query("userId") int id);

        /**
         * Passing null as type leaves that query parameter off the URL, so the request matches the
         * three-argument overload above.
         */
        @GET("logic-user-money/money:money-flows")
        Call<ApiResponseListBean<AccountFlowsBean>> getAccountFlowsInfo(@Query("page") int page, @Query("size") int limit, @Query("userId") int id, @Query("type") String type);

        //积分部分
        @GET("logic-user-money/credits:credits")
        Call<ApiResponseListBean<IntergalBean>> getIntegral(@Query("userId") int id);

        @GET("logic-user-money/credits:credits-flows")
        Call<ApiResponseListBean<IntergalFlowsBean>> getIntegralFlows(@Query("page") int page, @Query("size") int limit, @Query("userId") int id);

    }
}
