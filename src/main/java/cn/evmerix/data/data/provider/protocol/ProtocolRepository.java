/*
 * Lists protocol texts for one display position from the logic-general service. The call is
 * registered for cancellation in onDestroy and answered through the list callback with
 * ProtocolBean items.
 */
package cn.evmerix.data.data.provider.protocol;

import cn.evmerix.data.data.RetrofitParam;
import cn.evmerix.data.data.bean.protocol.ProtocolBean;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.provider.BaseRepository;
import cn.evmerix.data.http.generalApi.GeneralApi;
import cn.evmerix.data.http.generalCallback.GeneralApiListCallBack;

import java.util.Map;

import retrofit2.Call;

/**
 * 协议与规则文本（关于我们、注册协议、提现规则等）
 */
public class ProtocolRepository extends BaseRepository {

    private static String LOGIC_SERVICE = "logic-general/";

    /**
     * 按展示位置获取协议，如 about_us、register_proto
     */
    public void getProtocols(String position, DataListCallBack<ProtocolBean> callBack) {
        // Unlike getBanners, only position is added here, with no page or size. The position
        // string is sent without any check.
        Map<String, String> params = new RetrofitParam().newBuilder()
                .addParam("position", position)
                .build();
        Call call = GeneralApi.getInstance().getDataPageList(LOGIC_SERVICE + "protocol:protocols", params);
        addApiCall(call);
        call.enqueue(new GeneralApiListCallBack<>(ProtocolBean.class, callBack));
    }
}
