/*
 * Talks to the payment part of the logic-transaction service. getPayConfig lists the payment
 * channels. The two dynamic-data methods post a recharge order to one channel's URL and return the
 * parameters for the Alipay or WeChat client. Every call is registered, so onDestroy can cancel
 * it. Both dynamic-data methods use the same URL and body and differ only in the class passed to
 * GeneralApiCallBack.
 */
package cn.evmerix.data.data.provider.pay;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.pay.AliPayBean;
import cn.evmerix.data.data.bean.pay.PayConfigBean;
import cn.evmerix.data.data.bean.pay.WXPayBean;
import cn.evmerix.data.data.bean.pay.postBean.PayPostBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.provider.BaseRepository;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.data.http.generalCallback.GeneralApiCallBack;
import cn.evmerix.data.http.generalCallback.GeneralApiListCallBack;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;

/**
 * 支付渠道与支付参数
 */
public class PayRepository extends BaseRepository {

    private static String LOGIC_SERVICE = "logic-transaction/";

    /**
     * 可用的支付渠道
     */
    public void getPayConfig(DataListCallBack<PayConfigBean> callBack) {
        Map<String, String> params = new RetrofitParam().newBuilder()
                .build();
        // This call is raw and goes through the list variant of GeneralApi, even though no page or
        // size is added.
        Call call = GeneralApi.getInstance().getDataPageList(LOGIC_SERVICE + "pay:configs", params);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack<>(PayConfigBean.class, callBack));
    }

    /**
     * 支付宝支付参数：code 为支付渠道，postBean 指明充值订单
     */
    public void getAliPayDynamicData(String code, PayPostBean postBean, DataCallBack<AliPayBean> callBack) {
        // The code chosen by the caller selects the channel in the URL. The caller must pass a
        // code whose answer matches AliPayBean.
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getDynamicDataUrl(code), postBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(AliPayBean.class, callBack));
    }

    /**
     * 微信支付参数：code 为支付渠道，postBean 指明充值订单
     */
    public void getPayWxDynamicData(String code, PayPostBean postBean, DataCallBack<WXPayBean> callBack) {
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(getDynamicDataUrl(code), postBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(WXPayBean.class, callBack));
    }

    /**
     * Builds the path for one channel. For example, code abc gives
     * logic-transaction/pay:configs/abc/dynamic-data. By String.format, a null code produces the
     * text null in the path.
     */
    private String getDynamicDataUrl(String code) {
        return LOGIC_SERVICE + String.format("pay:configs/%s/dynamic-data", code);
    }
}
