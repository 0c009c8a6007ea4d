/*
 * Fetches one page of ads of a given kind. getBanners builds the type, page and size parameters,
 * starts a list request on the logic-general service and registers the call, so that
 * BaseRepository.onDestroy can cancel it.
 */
package cn.evmerix.data.data.provider.banner;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.banner.BannerBean;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.provider.BaseRepository;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.data.http.generalCallback.GeneralApiListCallBack;

import java.util.Map;

import retrofit2.Call;

/**
 * 广告位
 */
public class BannerRepository extends BaseRepository {

    private static String LOGIC_SERVICE = "logic-general/";

    /**
     * 广告类型，按名字作为 type 参数发送
     */
    public enum AD_TYPE {
        /**
         * With this single constant, the type parameter is always the string banner.
         */
        banner
    }

    /**
     * 获取某类广告的分页列表
     */
    public void getBanners(int page, int size, AD_TYPE type, DataListCallBack<BannerBean> callBack) {
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("type", type.name())
                .addPage(page)
                .addSize(size)
                .build();
        // The call is raw, because GeneralApiListCallBack receives the element class and the list
        // callback rather than a typed response.
        Call call = GeneralApi.getInstance().getDataPageList(LOGIC_SERVICE + "ad:ads", params);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack<>(BannerBean.class, callBack));
    }
}
