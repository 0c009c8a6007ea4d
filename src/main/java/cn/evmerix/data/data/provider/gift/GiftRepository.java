/*
 * Sends a gift order to the logic-transaction service. sendGift posts the caller's body, registers
 * the call for cancellation in onDestroy, and passes GiftBean as the class that callBack receives.
 */
package cn.evmerix.data.data.provider.gift;

import cn.evmerix.data.data.bean.gift.GiftBean;
import cn.evmerix.data.data.bean.gift.PostGiftBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.provider.BaseRepository;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.data.http.generalCallback.GeneralApiCallBack;

import com.google.gson.JsonObject;

import retrofit2.Call;

/**
 * 礼物
 */
public class GiftRepository extends BaseRepository {

    private static String LOGIC_SERVICE = "logic-transaction/";

    /**
     * 送礼：从自己的余额扣除礼物价格，记给接收者
     */
    public void sendGift(PostGiftBean postGiftBean, DataCallBack<GiftBean> callBack) {
        // postGiftBean goes out as the request body exactly as the caller filled it in. Nothing is
        // checked or added here.
        Call<ApiResponseBean<JsonObject>> call = GeneralApi.getInstance().postData(LOGIC_SERVICE + "gift:gift-orders", postGiftBean);
        addApiCall(call);
        call.enqueue(new GeneralApiCallBack<>(GiftBean.class, callBack));
    }
}
