/*
 * Wraps the payment endpoints of the "logic-transaction/" service: recharge orders and configs,
 * withdraw accounts, plans and applications, and account balance, income statistics and trade
 * logs. Each method builds a query map or request body and prefixes the path with getMethodUrl. It
 * registers the Call through addApiCall and enqueues it with GeneralApiCallBack for one object or
 * GeneralApiListCallBack for a page, passing the bean class that matches the callback. Paths start
 * with "recharge:", "withdraw:" or "account:", all under the same service. Several names are
 * overloaded, so the argument types, not the name, choose the endpoint.
 */
package cn.evmerix.data.data.generalProvider;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.accountInfo.AccountBean;
import cn.evmerix.data.data.bean.accountInfo.AccountConsumeRecordBean;
import cn.evmerix.data.data.bean.accountInfo.AccountIncomeBean;
import cn.evmerix.data.data.bean.accountInfo.WithdrawRecordBean;
import cn.evmerix.data.data.bean.pay.ApplyWithdrawBean;
import cn.evmerix.data.data.bean.pay.BindAccountBean;
import cn.evmerix.data.data.bean.pay.PostBindWithdrawAccountsBean;
import cn.evmerix.data.data.bean.pay.PostCreateRechargeOrder;
import cn.evmerix.data.data.bean.pay.PostWithdrawBean;
import cn.evmerix.data.data.bean.pay.RechargeConfigsBean;
import cn.evmerix.data.data.bean.pay.RechargeOrderBean;
import cn.evmerix.data.data.bean.pay.WithdrawPlanBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.data.http.generalCallback.GeneralApiCallBack;
import cn.evmerix.data.http.generalCallback.GeneralApiListCallBack;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 收益，充值，提现仓库
 */
public class RechargeRepository extends BaseGeneralRepository {

    /**
     * Static prefix shared by every instance and assigned once in the static block; getMethodUrl
     * turns "recharge:orders" into "logic-transaction/recharge:orders".
     */
    private static String LOGIC_PAY;

    static {
        LOGIC_PAY = "logic-transaction/";
    }

    @Override
    public String getMethodUrl(String method) {
        return LOGIC_PAY + method;
    }

    /**
     * 获取充值订单列表
     */
    public void getRechargeOrderList(int page, int pageSize, final DataListCallBack<RechargeOrderBean> callBack) {
        // No user id is sent; the query holds only page and size.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(pageSize)
                .build();

        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("recharge:orders"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(RechargeOrderBean.class, callBack));
    }

    /**
     * 创建充值订单
     */
    public void createRechargeOrder(PostCreateRechargeOrder postBean, final DataCallBack<RechargeOrderBean> callBack) {
        // Same path as the order list but a POST with the bean as body; the created order is
        // parsed back as one RechargeOrderBean.
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("recharge:orders"), postBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(RechargeOrderBean.class, callBack));
    }

    /**
     * 支付配置列表
     */
    public void rechargeConfigs(int page, int pageSize, final DataListCallBack<RechargeConfigsBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(pageSize)
                .build();

        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("recharge:configs"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(RechargeConfigsBean.class, callBack));
    }

    /**
     * 按id请求充值订单详情
     */
    public void rechargeConfigs(int id, final DataCallBack<RechargeOrderBean> callBack) {
        // This overload requests "recharge:orders/{id}", not the configs path, and parses the one
        // order it answers.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .build();

        // For example, id 15 gives "logic-transaction/recharge:orders/15", while the empty map is
        // still passed as the query.
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().getData(getMethodUrl(String.format("recharge:orders/%s", id)), map);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(RechargeOrderBean.class, callBack));
    }

    /**
     * 创建提现账号
     */
    public void bindWithdrawAccounts(PostBindWithdrawAccountsBean postBean, final DataCallBack<BindAccountBean> callBack) {
        // Posts the account bean unchanged and parses the created account as a BindAccountBean.
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("withdraw:accounts"), postBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(BindAccountBean.class, callBack));
    }

    /**
     * 获取默认提现账号
     */
    public void checkoutBindWithdrawAccount(final DataCallBack<BindAccountBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .build();

        // The singular "self/account" path uses getData and yields one account, while
        // checkoutBindWithdrawAccounts uses ".../self/accounts" with the paged list request.
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().getData(getMethodUrl("withdraw:accounts/self/account"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(BindAccountBean.class, callBack));
    }

    /**
     * 获取所有提现账号
     */
    public void checkoutBindWithdrawAccounts(final DataListCallBack<BindAccountBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .build();

        // The list request is made without page or size, so the map handed to getDataPageList is
        // empty.
        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("withdraw:accounts/self/accounts"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(BindAccountBean.class, callBack));
    }

    /**
     * 获取提现计划渠道
     */
    public void withdrawPlans(int page, int pageSize, final DataListCallBack<WithdrawPlanBean> callBack) {

        Map<String, String> map = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(pageSize)
                .build();

        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("withdraw:plans"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(WithdrawPlanBean.class, callBack));
    }

    /**
     * 发起提现请求
     */
    public void withdraw(List<PostWithdrawBean.PlanStrategiesBean> planStrategies, final DataCallBack<EmptyBean> callBack) {
        // Wraps the caller's strategy list in a new PostWithdrawBean that forms the whole body;
        // the list is set as given, with no check for null or empty.
        PostWithdrawBean postBean = new PostWithdrawBean();
        postBean.setPlanStrategies(planStrategies);

        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("withdraw:applies"), postBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(EmptyBean.class, callBack));
    }

    /**
     * 按金额发起提现请求
     */
    public void withdraw(ApplyWithdrawBean postBean, final DataCallBack<EmptyBean> callBack) {
        // This overload takes a ready-made ApplyWithdrawBean and posts it to the "using-amount"
        // sub-path instead of wrapping a plan list; both overloads answer with EmptyBean.
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getMethodUrl("withdraw:applies/using-amount"), postBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(EmptyBean.class, callBack));
    }

    /**
     * 获取账户信息
     */
    public void accountInfo(final DataCallBack<AccountBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .build();

        // Reads the caller's own account through the "self/account" path; no id or query parameter
        // is sent.
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().getData(getMethodUrl("account:accounts/self/account"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(AccountBean.class, callBack));
    }

    /**
     * 获取提现记录
     */
    public void accountBusinessRecord(int page, int pageSize, final DataListCallBack<WithdrawRecordBean> callBack) {
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addPage(page)
                .addSize(pageSize)
                .build();

        // Pages through the caller's own withdraw applications under withdraw:applies, the same
        // path family the withdraw overloads post to.
        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("withdraw:applies/self/applies"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(WithdrawRecordBean.class, callBack));
    }

    /**
     * 获取账户收益情况
     */
    public void accountIncome(String accountType, String flowType, int year, int month, int dayOfYear, final DataCallBack<AccountIncomeBean> callBack) {
        // The month argument goes out under the key "monthOfYear", so year 2, month 3 and
        // dayOfYear 75 send year=2, monthOfYear=3 and dayOfYear=75 together to the stats endpoint.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("accountType", accountType)
                .addParam("flowType", flowType)
                .addParam("year", year)
                .addParam("monthOfYear", month)
                .addParam("dayOfYear", dayOfYear)
                .build();

        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().getData(getMethodUrl("account:trade-logs/stats"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(AccountIncomeBean.class, callBack));
    }

    /**
     * 获取账户收益情况（没有month）
     */
    public void accountIncome(String accountType, String flowType, int year, int dayOfYear, final DataCallBack<AccountIncomeBean> callBack) {
        // Same stats request without "monthOfYear"; it is chosen over the six-argument form only
        // by argument count, so leaving out the month argument changes which query is built.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("accountType", accountType)
                .addParam("flowType", flowType)
                .addParam("year", year)
                .addParam("dayOfYear", dayOfYear)
                .build();

        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().getData(getMethodUrl("account:trade-logs/stats"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(AccountIncomeBean.class, callBack));
    }

    /**
     * 获取当前月的收益统计信息
     */
    public void accountForMonthIncome(String flowType, int year, int month, final DataCallBack<AccountIncomeBean> callBack) {
        // accountType is fixed to "BASE" and no dayOfYear is sent, leaving year and monthOfYear as
        // the only date filters.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("accountType", "BASE")
                .addParam("flowType", flowType)
                .addParam("year", year)
                .addParam("monthOfYear", month)
                .build();

        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().getData(getMethodUrl("account:trade-logs/stats"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack(AccountIncomeBean.class, callBack));
    }

    /**
     * 获取月的收益消费记录
     */
    public void accountIncome(int year, int month, int page, int pageSize, final DataListCallBack<AccountConsumeRecordBean> callBack) {
        // This accountIncome overload starts with int year instead of String accountType, and that
        // first argument's type is what separates it from the stats overloads. It calls
        // "account:trade-logs" rather than ".../stats" and returns a page of
        // AccountConsumeRecordBean instead of one AccountIncomeBean.
        Map<String, String> map = new RetrofitParam().newBuilder()
                .addParam("accountType", "BASE")
                .addParam("year", year)
                .addParam("monthOfYear", month)
                .addPage(page)
                .addSize(pageSize)
                .build();

        Call call = GeneralApi.getInstance().getDataPageList(getMethodUrl("account:trade-logs"), map);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack(AccountConsumeRecordBean.class, callBack));
    }
}
